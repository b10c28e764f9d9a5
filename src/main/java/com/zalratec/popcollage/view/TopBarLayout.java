/*
 * Builds a title bar in code: a back button at the left edge, a centred title and a right button
 * at the right edge, all white text on the bar colour. The right button starts gone, and only
 * setOnRightClickListener makes it visible, so a screen that never sets that listener has no right
 * button. setLeftType and setRightType change only visibility and label; click listeners are set
 * on their own.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratec.popcollage.R;

/**
 * The screens' title bar: a back button on the left, the title, and a right button that shows
 * once it has a listener. Left type 0 hides the back button; right type 2 makes the right button
 * the menu button, any other type the done button.
 */
public class TopBarLayout extends RelativeLayout {

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    private final TextView backView;
    private final TextView titleView;
    private final TextView rightView;

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.bar_color));
        // Both buttons are added before the title, so the title is drawn over them where they
        // overlap.
        backView = addButton(context, ALIGN_PARENT_LEFT, R.string.back);
        rightView = addButton(context, ALIGN_PARENT_RIGHT, R.string.done);
        rightView.setVisibility(GONE);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(18);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(titleView, params);
    }

    /**
     * A button fills the bar's height and is as wide as its label plus 24 px each side; rule picks
     * the edge it sticks to.
     */
    private TextView addButton(Context context, int rule, int label) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextColor(0xFFFFFFFF);
        button.setGravity(Gravity.CENTER);
        button.setPadding(24, 0, 24, 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        addView(button, params);
        return button;
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setLeftType(int type) {
        // Type 0 hides the back button; any other value shows it.
        backView.setVisibility(type == 0 ? GONE : VISIBLE);
    }

    public void setRightType(int type) {
        // Type 2 labels the button menu, any other value done; its visibility is not changed here.
        rightView.setText(type == 2 ? R.string.menu : R.string.done);
    }

    public void setOnBackClickListener(final OnBackClickListener listener) {
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClick();
            }
        });
    }

    public void setOnRightClickListener(final OnRightClickListener listener) {
        // Giving the right button a listener is what reveals it.
        rightView.setVisibility(VISIBLE);
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
            }
        });
    }
}

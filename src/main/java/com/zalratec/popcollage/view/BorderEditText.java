/*
 * Shows an AnimationDrawable background as a selection border. A click or a later focus gain turns
 * it on and notifies the listener, and hideBorder or clearFocus removes it. The drawable comes
 * from the layout at construction and can be replaced through setBorderAnimation. The first focus
 * change is skipped unless a click comes first.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalratec.popcollage.utils.AppLog;
import com.zalratec.popcollage.utils.ClickFilter;

/**
 * Text view that shows an animated border when it is selected.
 */
public class BorderEditText extends TextView {
    private BorderEditTextClickListener clickListener;
    private boolean borderShown = false;
    /**
     * True until the first focus change or click, so the first focus event is used up without
     * showing the border.
     */
    private boolean skipNextFocus = true;
    private AnimationDrawable background;//边界

    public BorderEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout's background is kept as the border drawable. It must be an AnimationDrawable
        // or null for this cast.
        background = (AnimationDrawable) getBackground();
        setupListeners();
        // Set after the listeners are installed.
        setFocusable(false);
    }

    public BorderEditText(Context context) {
        this(context, null);
    }

    public BorderEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setBorderAnimation(AnimationDrawable backgroundDrawable) {
        background = backgroundDrawable;
    }

    public void setOnBorderEditTextClickListener(BorderEditTextClickListener listener) {
        clickListener = listener;
    }

    private void setupListeners() {
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppLog.debug("test", "onFocusChange");
                // Calls that ClickFilter.isFastClick flags are dropped before any state changes.
                if (ClickFilter.isFastClick())
                    return;
                if (skipNextFocus) {
                    skipNextFocus = false;
                } else if (hasFocus && !isBorderShown()) {
                    if (clickListener != null) {
                        clickListener.onBorderEditTextSelected((BorderEditText) v);
                    }
                    showBorder();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.debug("test", "onClick");
                if (ClickFilter.isFastClick())
                    return;
                // A click clears the skip flag, so a later focus gain is handled normally.
                skipNextFocus = false;
                if (clickListener != null) {
                    clickListener.onBorderEditTextSelected((BorderEditText) v);
                }
                showBorder();
            }
        });

    }

    /**
     * Restarts from frame 0 and reattaches the drawable only if hideBorder removed it. With no
     * drawable this does nothing and borderShown stays false.
     */
    public void showBorder() {
        if (background != null) {
            if (getBackground() == null) {
                background.selectDrawable(0);
                setBackgroundDrawable(background);
            } else {
                background.selectDrawable(0);
            }
            borderShown = true;
        }

    }

    public void hideBorder() {
        setBackgroundDrawable(null);
        borderShown = false;
    }

    public boolean isBorderShown() {
        return borderShown;
    }

    @Override
    public void clearFocus() {
        // Clearing focus also drops the border.
        super.clearFocus();
        hideBorder();
    }

    public interface BorderEditTextClickListener {
        void onBorderEditTextSelected(BorderEditText editText);
    }
}

/*
 * Connects three TwoWaysRangeSeekBars, for margin, padding and corner radius, to a
 * GapEditorCallback, choosing the target method by the bar's view id. The close button reports
 * onGapCloseClicked. Both the user-change event and the drag event forward values, while the plain
 * value-changed event is ignored. The callback is optional: every forward is guarded by a null
 * check.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalratec.popcollage.R;

/**
 * Panel for adjusting margin, padding and corner radius.
 */
public class ClassicGapEditorWidget extends LinearLayout implements TwoWaysRangeSeekBar.RangeSeekBarListener, View.OnClickListener {

    private int layoutRes = R.layout.vubbczd_zct_dpmluy_bceukl;
    private Context context;
    private GapEditorCallback callback;
    private TwoWaysRangeSeekBar marginBar;
    private TwoWaysRangeSeekBar paddingBar;
    private TwoWaysRangeSeekBar roundCornerBar;

    public ClassicGapEditorWidget(Context context) {
        this(context, null);
    }

    public ClassicGapEditorWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicGapEditorWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setUpViews();

    }

    private void setUpViews() {
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
        marginBar = (TwoWaysRangeSeekBar) findViewById(R.id.margin_degree_layout);
        paddingBar = (TwoWaysRangeSeekBar) findViewById(R.id.padding_degree_layout);
        roundCornerBar = (TwoWaysRangeSeekBar) findViewById(R.id.roundcorner_degree_layout);
        marginBar.setOnRangeSeekBarChangeListener(this);
        paddingBar.setOnRangeSeekBarChangeListener(this);
        roundCornerBar.setOnRangeSeekBarChangeListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        // The panel is its own click listener, so taps on its background reach onClick and match
        // no case.
        this.setOnClickListener(this);
    }

    public void setCallback(GapEditorCallback callback) {
        this.callback = callback;
    }

    /**
     * Puts the bars back at their starting values: padding at 20, margin and corner at 0.
     */
    public void resetDefaults() {
        marginBar.setSeekValue(0.0d);
        paddingBar.setSeekValue(20.0d);
        roundCornerBar.setSeekValue(0.0d);
    }

    public interface GapEditorCallback {

        void onMarginChanged(int value);

        void onPaddingChanged(int value);

        void onRoundCornerChanged(int value);

        void onGapCloseClicked();

    }

    @Override
    public void onSeekValueChanged(TwoWaysRangeSeekBar rangeBar, int seekvalue) {
    }

    @Override
    public void onSeekValueChangedByUser(TwoWaysRangeSeekBar rangeBar, int seekvalue, boolean fromUser) {
        // The bar's view id picks the target. For example, moving the padding bar to 35 calls
        // onPaddingChanged(35).
        switch (rangeBar.getId()) {
            case R.id.padding_degree_layout:
                if (callback != null) callback.onPaddingChanged(seekvalue);
                break;
            case R.id.margin_degree_layout:
                if (callback != null) callback.onMarginChanged(seekvalue);
                break;
            case R.id.roundcorner_degree_layout:
                // The last case falls into default's empty break, so nothing else runs.
                if (callback != null) callback.onRoundCornerChanged(seekvalue);
            default:
                break;
        }
    }

    @Override
    public void onSeekValueDragged(TwoWaysRangeSeekBar rangeBar, int seekvalue) {
        // Same routing as onSeekValueChangedByUser, so values reach the callback while the thumb
        // is still moving.
        switch (rangeBar.getId()) {
            case R.id.padding_degree_layout:
                if (callback != null) callback.onPaddingChanged(seekvalue);
                break;
            case R.id.margin_degree_layout:
                if (callback != null) callback.onMarginChanged(seekvalue);
                break;
            case R.id.roundcorner_degree_layout:
                if (callback != null) callback.onRoundCornerChanged(seekvalue);
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button acts. The panel's own taps arrive here and match no case.
        switch (v.getId()) {
            case R.id.btn_close:
                if (callback != null) {
                    callback.onGapCloseClicked();
                }
                break;
        }

    }

}

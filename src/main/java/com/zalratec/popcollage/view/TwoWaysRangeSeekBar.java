/*
 * Draws a horizontal track with a round thumb whose position shows an int value from 0 to MAX, and
 * lets the finger move it. Track and thumb are sized from the view's current size at each draw and
 * touch: the radius is a third of the height, and the track runs from one radius in at each end.
 * Each change redraws and then calls the one listener, with a separate callback for values set in
 * code, for drags and for the final lift.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider from 0 to 100. Dragging reports each value, lifting the finger reports the value
 * the user chose, and setSeekValue reports the value set.
 */
public class TwoWaysRangeSeekBar extends View {

    public interface RangeSeekBarListener {
        void onSeekValueChanged(TwoWaysRangeSeekBar bar, int value);

        void onSeekValueChangedByUser(TwoWaysRangeSeekBar bar, int value, boolean fromUser);

        void onSeekValueDragged(TwoWaysRangeSeekBar bar, int value);
    }

    public static final int MAX = 100;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RangeSeekBarListener listener;
    private int value;

    public TwoWaysRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFF9E9E9E);
        trackPaint.setStrokeWidth(6);
        thumbPaint.setColor(0xFFFF4081);
    }

    public void setOnRangeSeekBarChangeListener(RangeSeekBarListener listener) {
        this.listener = listener;
    }

    public void setSeekValue(double seekValue) {
        // Rounded, then clamped: 42.6 becomes 43, 130 becomes 100 and -3 becomes 0.
        value = clamp((int) Math.round(seekValue));
        invalidate();
        if (listener != null) {
            listener.onSeekValueChanged(this, value);
        }
    }

    private int clamp(int v) {
        return Math.max(0, Math.min(MAX, v));
    }

    private float radius() {
        // A third of the height, so the thumb's diameter is two thirds of it.
        return getHeight() / 3f;
    }

    private float thumbX() {
        float r = radius();
        // Maps the value onto the track: width 300 and height 30 give r 10 and a span of 280, so
        // value 50 puts the thumb at x 150.
        return r + (getWidth() - 2 * r) * value / MAX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float cy = getHeight() / 2f;
        canvas.drawLine(r, cy, getWidth() - r, cy, trackPaint);
        canvas.drawCircle(thumbX(), cy, r, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        float span = getWidth() - 2 * r;
        // Inverse of thumbX: a touch at x 80 with r 10 and span 280 gives round(70 / 280 * 100) =
        // 25; when the view is too narrow for a track, the value stays.
        int touched = span <= 0 ? value : clamp(Math.round((event.getX() - r) / span * MAX));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                value = touched;
                invalidate();
                if (listener != null) {
                    listener.onSeekValueDragged(this, value);
                }
                return true;
            case MotionEvent.ACTION_UP:
                value = touched;
                invalidate();
                if (listener != null) {
                    listener.onSeekValueChangedByUser(this, value, true);
                }
                return true;
            default:
                // Other actions are consumed but leave the value unchanged.
                return true;
        }
    }
}

/*
 * Extends ScrollView with a switch for intercepting touch events. While the switch is off, moves
 * over a child reach that child as gestures instead of being taken for a scroll. The switch starts
 * on.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class JointScrollView extends ScrollView {
	private boolean touchInterceptEnabled = true;

	public JointScrollView(Context context) {
		super(context);
	}

	public JointScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public JointScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean arrowScroll(int direction) {
		return super.arrowScroll(direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Turning the switch off only stops this view from taking events away from its children.
		if (touchInterceptEnabled) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}
	
	/**
	 * Disables touch intercept, allowing use of gestures inside the scroll view.
	 */
	public void disableTouchIntercept() {
		touchInterceptEnabled = false;
	}

	/**
	 * Enables touch intercept, allowing scrolling.
	 */
	public void enableTouchIntercept() {
		touchInterceptEnabled = true;
	}
}

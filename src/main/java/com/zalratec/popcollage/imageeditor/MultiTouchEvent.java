/*
 * Multi-pointer TouchEvent that reads coordinates for each pointer index and reports the real
 * pointer count, so GeometryUtil can measure the distance and angle between the first two
 * pointers. setEvent must be called before any getter.
 */
package com.zalratec.popcollage.imageeditor;

import android.view.MotionEvent;

public class MultiTouchEvent extends TouchEvent {

	@Override
	public double getX(int index) {
		return event.getX(index);
	}
	
	@Override
	public double getY(int index) {
		return event.getY(index);
	}
	
	@Override
	public int getPointerCount() {
		return event.getPointerCount();
	}
	
	// Secondary pointer up/down events are reported as plain up/down
	@Override
	public int getAction() {
		if (event.getAction() == (MotionEvent.ACTION_POINTER_UP)
				|| event.getAction() == (MotionEvent.ACTION_POINTER_2_UP)) {
			return MotionEvent.ACTION_UP;
		} else if (event.getAction() == (MotionEvent.ACTION_POINTER_DOWN)
				|| event.getAction() == (MotionEvent.ACTION_POINTER_2_DOWN)) {
			return MotionEvent.ACTION_DOWN;
		} else {
			return event.getAction();
		}
	}
}

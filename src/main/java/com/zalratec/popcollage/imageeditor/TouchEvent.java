/*
 * Single-pointer wrapper over a MotionEvent: getX and getY with an index ignore it and return the
 * primary pointer, and getPointerCount always reports 1. setEvent must be called before any
 * getter; the event is kept by reference.
 */
package com.zalratec.popcollage.imageeditor;

import android.view.MotionEvent;

public class TouchEvent {

	protected MotionEvent event;
	
	public void setEvent(MotionEvent motionEvent) {
		event = motionEvent;
	}
	
	public float getX() {
		return event.getX();
	}
	
	public float getY() {
		return event.getY();
	}
	
	public float getRawX() {
		return event.getRawX();
	}
	
	public float getRawY() {
		return event.getRawY();
	}
	
	public double getX(int index) {
		return event.getX();
	}
	
	public double getY(int index) {
		return event.getY();
	}
	
	public int getAction() {
		return event.getAction();
	}
	
	public int getPointerCount() {
		return 1;
	}
}

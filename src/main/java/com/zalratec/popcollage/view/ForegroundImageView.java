/*
 * Darkens an image view with a translucent black overlay while a touch is held down.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ForegroundImageView extends ImageView {
	// false while a touch is held down; a dark overlay is drawn then
	private boolean pressed=true;

	public ForegroundImageView(Context context) {
		super(context);
	}

    public ForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public ForegroundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			// ACTION_DOWN sets the overlay on and redraws; ACTION_UP or ACTION_CANCEL clears it.
			pressed=false;
			invalidate();
		}else if(event.getAction()== MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
			pressed=true;
			invalidate();
		}
		// The superclass still handles the event, so click listeners keep working.
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!pressed){
			// Alpha 0x33 over black, about 20% dark, drawn on top of the image.
			canvas.drawColor(0x33000000);
		}
	}
}

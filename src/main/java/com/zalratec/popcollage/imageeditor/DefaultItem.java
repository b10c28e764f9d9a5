/*
 * Inert collage item: init, release and draw are empty, it is never movable or clipping, its hit
 * test always fails, applyEffect returns the bitmap unchanged and its view has no clip path.
 * Because draw is empty, a layout that delegates drawing to its items paints nothing in this slot.
 */
package com.zalratec.popcollage.imageeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.zalratec.popcollage.graphics.paint.BitmapPaint;
import com.zalratec.popcollage.template.layer.ImageLayer;
import com.zalratec.popcollage.view.CollageItemView;

public class DefaultItem implements CollageItem {

	@Override
	public void init(Context context, ImageLayer imgLayer, Vector2 origin,
			float scale, int index) {
		
	}

	@Override
	public void release() {
		
	}

	@Override
	public boolean isMovable() {
		return false;
	}

	@Override
	public Bitmap applyEffect(Context context, Bitmap matrix) {
		return matrix;
	}

	@Override
	public boolean isClipping() {
		return false;
	}

	@Override
	public boolean hitTest(CollageLayout layout, int index, int x, int y) {
		return false;
	}

	@Override
	public void draw(Canvas canvas, Bitmap matrix, Rect src, Rect dst, BitmapPaint paint, float drawScale) {
		
	}

	@Override
	public CollageItemView createView(Context context) {
		return new CollageItemView(context, (Path)null);
	}

}

/*
 * Contract for one photo slot in a collage: the layout creates an item per image layer and calls
 * init with the slot's scaled top-left, scale and index, then uses the item to hit-test, draw the
 * photo and build its view; release frees what init built.
 */
package com.zalratec.popcollage.imageeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.zalratec.popcollage.graphics.paint.BitmapPaint;
import com.zalratec.popcollage.template.layer.ImageLayer;
import com.zalratec.popcollage.view.CollageItemView;

public interface CollageItem {
	void init(Context context, ImageLayer imgLayer, Vector2 origin, float scale, int index);
	void release();
	
	boolean isMovable();
	Bitmap applyEffect(Context context, Bitmap bitmap);
	boolean isClipping();
	boolean hitTest(CollageLayout layout, int index, int x, int y);
	void draw(Canvas canvas, Bitmap bitmap, Rect src, Rect dst, BitmapPaint paint, float drawScale);
	CollageItemView createView(Context context);
}

/*
 * Abstract base that turns a collage template into screen geometry for each selected photo. The
 * constructor parses the template's layers for the current selection count; layout then has the
 * subclass measure the template, scales it to fit the given bounds and fills parallel per-slot
 * arrays indexed 0 to count-1. indexAt, setScale, resetItem and setBitmaps read and write those
 * arrays, so they need layout to have run first. release nulls every array and releases the items.
 */
package com.zalratec.popcollage.imageeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;

import com.zalratec.popcollage.graphics.paint.BitmapPaint;
import com.zalratec.popcollage.imagepicker.ImageSelectionManager;
import com.zalratec.popcollage.template.CollageTemplate;
import com.zalratec.popcollage.template.layer.DecorationLayer;
import com.zalratec.popcollage.template.layer.FillLayer;
import com.zalratec.popcollage.template.layer.ImageLayer;
import com.zalratec.popcollage.template.layer.TemplateLabel;
import com.zalratec.popcollage.view.CollageItemView;

import java.util.ArrayList;

public abstract class CollageLayout
{
	protected CollageTemplate template;
	protected float[] fitScales;
	public float[] rotations;
	public float[] scales;
	protected float[] maxScales;
	protected float[] minScales;
	
	/**
	 * Per-slot geometry in the fitted layout's pixels; every array here has count entries, and
	 * entry i of each describes the same slot.
	 */
	public Vector2[] topLefts;
	public Vector2[] bottomRights;
	public int[] centerX;
	public int[] centerY;
	public int[] widths;
	public int[] heights;
	public int[] offsetX;
	public int[] offsetY;
	
	public int width;
	public int height;
	
	public int count;
	public String name = null;
	
	/**
	 * After this, indexAt returns -1 and any method that indexes the arrays needs layout to run
	 * again.
	 */
	public void release() {
		if (topLefts != null) {
			for (int i = 0; i < topLefts.length; i ++) {
				topLefts[i] = null;
			}
			topLefts = null;
		}
		if (bottomRights != null) {
			for (int i = 0; i < bottomRights.length; i ++) {
				bottomRights[i] = null;
			}
			bottomRights = null;
		}
		widths = null;
		heights = null;
		offsetX = null;
		offsetY = null;
		scales = null;
		rotations = null;
		maxScales = null;
		minScales = null;
		fitScales = null;
		centerX = null;
		centerY = null;
		
		name = null;
		
		if (items != null && items.length > 0) {
			CollageItem[] items = this.items;
			int len = items.length;
			for (int i = 0; i < len; i ++) {
				CollageItem item = items[i];
				if (item != null) {
					item.release();
				}
			}
		}
		items = null;
	}
	
	
	public CollageLayout(Context context, CollageTemplate ct)
	{
		// A null template leaves template unset, so later calls that read it, such as layout and
		// getBackground, fail.
		if (ct != null) {
			ImageSelectionManager imgSelectMgr = ImageSelectionManager.getInstance(); 
			int photoCount = imgSelectMgr.getSelectedCount();
			
			if (ct instanceof CollageTemplate) {
				template = ct;
				// Layers are parsed for the number of photos selected now, which is the same count
				// that layout reads later.
				template.parseLayers(context, photoCount);
			}
		}
	}

	protected abstract void measure(ArrayList<ImageLayer> layers, int count);
	public abstract void fitBitmap(Bitmap[] bitmaps, int index);
	
	protected boolean hasMovableItems = false;
	
	/**
	 * Edges are exclusive, so a point exactly on a slot border misses it; where slots overlap, the
	 * lowest index wins, and -1 means no slot or no layout yet.
	 */
	public int indexAt(int x, int y)
	{
		if (topLefts != null && bottomRights != null) {
			for (int i = 0; i < count; i ++) {
				if (topLefts[i].x < x && bottomRights[i].x > x && topLefts[i].y < y && bottomRights[i].y > y)
					return i;
			}
		}
		return -1;
	}
	
	public int indexAt(int[] imgIndexes, float x, float y) {
		return indexAt((int)x, (int)y);
	}
	
	protected void setRotation(int index, double r)
	{}
	
	/**
	 * Clamps to the slot's limits: with layout's defaults of 0.3 and 2, a request of 2.5 stores 2
	 * and 0.1 stores 0.3.
	 */
	public void setScale(int index, float scale)
	{
		scales[index] = scale;
		if (scale > maxScales[index])
			scales[index] = maxScales[index];
		if (scale < minScales[index])
			scales[index] = minScales[index];
	}
	
	/**
	 * Rotation and fit scale are left as they are; out-of-range indexes are ignored.
	 */
	public void resetItem(int index) {
		if (index >= 0 && index < count) {
			offsetX[index] = 0;
			offsetY[index] = 0;
			scales[index] = 1;
		}
	}
	
	
	protected CollageItem[] items = null;
	
	/**
	 * bitmaps must hold at least count entries whenever the subclass indexes it.
	 */
	public void setBitmaps(Bitmap[] bitmaps)
	{
		for (int i = 0; i < count; i ++)
		{
			fitBitmap(bitmaps, i);
		}
	}
	
	protected abstract int mapIndex(int index);
	
	protected void drawItem(int index, Canvas canvas, Bitmap bitmap, Rect src, Rect dst, BitmapPaint paint, float drawScale) {
		canvas.drawBitmap(bitmap, src, dst, paint);
	}
	
	public CollageItemView createView(Context context, int index) {
		return new CollageItemView(context, (Path)null);
	}
	
	protected boolean isInteractive() {
		return true;
	}
	
	protected Bitmap applyEffect(Context context, Bitmap matrix, int index) {
		return matrix;
	}
	
	public Bitmap getBackground(Context context) {
		FillLayer fl = template.getFillLayer();
		if (fl != null) {
			Bitmap bitmap = fl.getBitmap(context, width, height);
			if (bitmap != null) return bitmap;
		}
		return null;
	}
	
	/**
	 * The fill layer's colour, white without one.
	 */
	public int getBackgroundColor(Context context) {
		FillLayer fl = template.getFillLayer();
		return fl != null ? fl.getColor() : Color.WHITE;
	}
	
	public int getBackgroundId(Context context) {
		FillLayer fl = template.getFillLayer();
		if (fl != null) {
			return fl.getId();
		}
		// -1 stands for no fill layer.
		return -1;
	}
	
	public void layout(Context context, int maxWidth, int maxHeight)
	{
		ArrayList<ImageLayer> topLayers = template.getImageLayers();
		ImageSelectionManager imgSelectMgr = ImageSelectionManager.getInstance(); 
		count = imgSelectMgr.getSelectedCount();
		measure(topLayers, count);
		
		topLefts = new Vector2[count];
		bottomRights = new Vector2[count];
		offsetX = new int[count];
		widths = new int[count];
		heights = new int[count];
		offsetY = new int[count];
		scales = new float[count];
		rotations = new float[count];
		maxScales = new float[count];
		minScales = new float[count];
		fitScales = new float[count];
		centerX = new int[count];
		centerY = new int[count];
		
		
		
		// measure must have left the template's extent in width and height. Example: a 1000x500
		// template in 800x800 gives scaleX 0.8 and scaleY 1.6, so scale 0.8 and a layout of
		// 800x400; a layer centred at (250,250) and sized 500x500 becomes 400x400 with top-left
		// (0,0) and bottom-right (400,400).
		float maxX = width;
		float maxY = height;
		float scaleX = maxWidth / maxX;
		float scaleY = maxHeight / maxY;
		float scale = scaleY < scaleX ? scaleY : scaleX;
		
		// Compound assignment truncates the scaled size back to int.
		width *= scale;
		height *= scale;
		
		for (int i = 0; i < count; i ++)
		{
			mapIndex(i);
			// Assumes the template holds at least count image layers.
			ImageLayer layer = topLayers.get(i);
			
			topLefts[i] = new Vector2();
			bottomRights[i] = new Vector2();
			widths[i] = (int)(layer.getWidth() * scale);
			heights[i] = (int)(layer.getHeight() * scale);
			// widths[i] / 2 is integer division, so an odd width puts the corner half a pixel off
			// centre.
			topLefts[i].x = layer.getCenterX() * scale - widths[i] / 2;
			topLefts[i].y = layer.getCenterY() * scale - heights[i] / 2;
			centerX[i] = (int)(topLefts[i].x + widths[i] / 2);
			centerY[i] = (int)(topLefts[i].y + heights[i] / 2);
			bottomRights[i].x = topLefts[i].x + widths[i];
			bottomRights[i].y = topLefts[i].y + heights[i];
			
			rotations[i] = layer.getRotation();
			offsetX[i] = 0;
			offsetY[i] = 0;
			scales[i] = 1;
			maxScales[i] = 2;
			minScales[i] = 0.3f;
		}
	}
	
	// The template height is capped at 1920 before fitting
	protected float computeScale(int maxWidth, int maxHeight) {
		int base = 1920;
		int width = template.getWidth(count);
		int height = template.getHeight(count);
		height = height > base ? base : height;
		
		
		// Takes the smaller ratio so both limits hold: a 1080x2400 template in 1080x1080 is capped
		// to 1080x1920, giving 1.0 and 0.5625, so 0.5625.
		float scale = maxWidth / (float)width;
		float scaleY = maxHeight / (float)height;
		if (scaleY < scale) {
			scale = scaleY;
		}
		return scale;
	}
	
	
	
	
	protected CollageItem createItem(int type) {
		CollageItem item = null;
		// Type 1 gives an item that draws nothing; type 2 and every other value give a clipped
		// path item.
		switch (type) {
		case 1:
			item = new DefaultItem();
			break;
		
		case 2:
			item = new PathItem();
			break;
			
		default:
			item = new PathItem();
			break;
		}
		return item;
	}
	
	protected ArrayList<DecorationLayer> getShapes()
	{
		return template != null ? template.getDecorationLayers() : null;
	}
	
	protected ArrayList<TemplateLabel> getLabels() {
		return template != null ? template.getTextLayers() : null;
	}
	
	
}

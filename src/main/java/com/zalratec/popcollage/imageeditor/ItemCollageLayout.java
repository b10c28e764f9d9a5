/*
 * Layout whose slots are backed by collage items, one created per image layer from the layer's
 * type. layout sizes the template to fit the bounds, builds the per-slot arrays and initialises
 * each item with its slot's corner and the fit scale. Drawing, views, effects and hit tests for
 * clipping items are then delegated to those items, and buildPaths rebuilds every path item's
 * outline with the given margin, border and corner radius.
 */
package com.zalratec.popcollage.imageeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.zalratec.popcollage.graphics.paint.BitmapPaint;
import com.zalratec.popcollage.imagepicker.ImageSelectionManager;
import com.zalratec.popcollage.template.CollageTemplate;
import com.zalratec.popcollage.template.layer.ImageLayer;
import com.zalratec.popcollage.view.CollageItemView;

import java.util.ArrayList;

public class ItemCollageLayout extends CollageLayout {

	public ItemCollageLayout(Context context, CollageTemplate ct) {
		super(context, ct);
	}

	@Override
	protected int mapIndex(int index) {
		return index;
	}

	@Override
	protected void measure(ArrayList<ImageLayer> layers, int count) {
		for (int i = 0; i < count; i ++) {
			ImageLayer layer = layers.get(i);
			if (width < layer.getCenterX() + layer.getWidth() / 2) 
				width = layer.getCenterX() + layer.getWidth() / 2;
			if (height < layer.getCenterY() + layer.getHeight() / 2)
				height = layer.getCenterY() + layer.getHeight() / 2;
		}
	}

	@Override
	public void fitBitmap(Bitmap[] bitmaps, int index) {
		maxScales[index] = 2;
		minScales[index] = 1;
		
		if (bitmaps != null && bitmaps[index] != null) {
			int bw = bitmaps[index].getWidth();
			int bh = bitmaps[index].getHeight();
			
			float scaleX = widths[index] / (float)bw;
			float scaleY = heights[index] / (float)bh;
			fitScales[index] = scaleX > scaleY ? scaleX : scaleY;
		}
	}
	
	@Override
	public int indexAt(int[] imgIndexes, float x, float y) {
		if (items != null && items.length != 0) {
			for (int i = 0; i < items.length; i ++) {
				CollageItem item = items[imgIndexes[i]];
				if (item == null || !item.isClipping()) {
					return super.indexAt(imgIndexes, x, y);
				}
				if (item != null && item.hitTest(this, imgIndexes[i], (int)x, (int)y)) return imgIndexes[i];
			}
			return -1;
		}
		else {
			return super.indexAt(imgIndexes, x, y);
		}
	}
	
	

	
	
	@Override
	public void layout(Context context, int maxWidth, int maxHeight)
	{
		// Returns early without touching any array, so a null context or a template without image
		// layers leaves earlier geometry in place.
		if (context == null) return;
		
		ArrayList<ImageLayer> topLayers = template.getImageLayers();
		count = topLayers.size();
		if (count == 0) return;
		
		ImageSelectionManager imgSelectMgr = ImageSelectionManager.getInstance(); 
		// The layer count above only tests for emptiness; slots follow the number of selected
		// photos.
		count = imgSelectMgr.getSelectedCount();
		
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
		
		items = new CollageItem[count];
		
		measure(topLayers, count);
		
		// The 1920 cap affects only the scale: a 1000x2400 template fitted to 1000x1000 gets scale
		// 1000/1920, about 0.521, and a scaled height of 1250.
		float maxY = height > 1920 ? 1920 : height;
		float maxX = width;
		
		float scaleX = maxWidth / maxX;
		float scaleY = maxHeight / maxY;
		float scale = scaleY < scaleX ? scaleY : scaleX;
		
		width *= scale;
		height *= scale;
		
		for (int i = 0; i < count; i ++)
		{
			ImageLayer layer = topLayers.get(i);
			
			CollageItem item = createItem(layer.getType());
			items[i] = item;
			
			topLefts[i] = new Vector2();
			bottomRights[i] = new Vector2();
			// Rounding up keeps a slot from shrinking below its scaled size: a 333-wide layer at
			// scale 0.5 becomes 167.
			widths[i] = (int)Math.ceil(layer.getWidth() * scale);
			heights[i] = (int)Math.ceil(layer.getHeight() * scale);
			topLefts[i].x = layer.getCenterX() * scale - widths[i] / 2;
			topLefts[i].y = layer.getCenterY() * scale - heights[i] / 2;
			centerX[i] = (int)(topLefts[i].x + widths[i] / 2);
			centerY[i] = (int)(topLefts[i].y + heights[i] / 2);
			bottomRights[i].x = topLefts[i].x + widths[i];
			bottomRights[i].y = topLefts[i].y + heights[i];
			
			offsetX[i] = 0;
			offsetY[i] = 0;
			scales[i] = 1;
			maxScales[i] = 2;
			minScales[i] = 0.3f;
			
			// The item gets the same Vector2 stored in topLefts, not a copy.
			item.init(context, layer, topLefts[i], scale, i);
			
			// Once any item is movable this stays true; nothing here resets it.
			if (!hasMovableItems && item.isMovable()) hasMovableItems = true;
		}
	}
	
	@Override
	protected void drawItem(int index, Canvas canvas, Bitmap bitmap, Rect src, Rect dst, BitmapPaint paint, float drawScale) {
		if (items != null) {
			CollageItem item = items[index];
			if (item != null)
				item.draw(canvas, bitmap, src, dst, paint, drawScale);
		}
	}
	
	@Override
	public CollageItemView createView(Context context, int index) {
		return items != null && index >= 0 && index < items.length ? items[index].createView(context) : (CollageItemView)null;
	}
	
	@Override
	protected Bitmap applyEffect(Context context, Bitmap matrix, int index) {
		// Unlike the base class, an out-of-range index gives null rather than the bitmap.
		return items != null && index >= 0 && index < items.length ? items[index].applyEffect(context, matrix) : null;
	}
	
	@Override
	protected boolean isInteractive() {
		return false;
	}
	
	/**
	 * Last values given to buildPaths, reused when it gets negative arguments.
	 */
	private int margin = 0;
	private int borderWidth = 0;
	private int cornerRadius = 0;
	
	// Negative arguments keep the previously set value
	public Path[] buildPaths(int margin, int borderWidth, int cornerRadius) {
		if (margin > -1) this.margin = margin;
		if (borderWidth > -1) this.borderWidth = borderWidth;
		if (cornerRadius > -1) this.cornerRadius = cornerRadius;
		
		if (items == null) return new Path[0];
		
		// paths lines up with items; slots that are not path items get null. Each built path also
		// replaces that item's clip path, so later draws and views use it.
		Path[] paths = new Path[items.length];
		for (int i = 0; i < items.length; i ++) {
			if (items[i] instanceof PathItem) {
				paths[i] = ((PathItem)items[i]).buildPath(this.margin, this.borderWidth, this.cornerRadius);
			} else {
				paths[i] = null;
			}
		}
		return paths;
		
	}

}

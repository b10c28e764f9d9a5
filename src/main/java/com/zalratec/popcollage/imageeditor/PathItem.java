/*
 * Collage item whose photo is clipped to a polygon taken from the image layer's shape. init turns
 * the shape's points into template coordinates, builds a clip path scaled to screen by the layout
 * scale, and records a Region in layout coordinates for hit tests. draw rescales the clip path on
 * each call and clips the bitmap to it, and buildPath can rebuild the clip path with a margin,
 * border width and corner radius.
 */
package com.zalratec.popcollage.imageeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.zalratec.popcollage.graphics.paint.BitmapPaint;
import com.zalratec.popcollage.template.TemplateColors;
import com.zalratec.popcollage.template.layer.ImageLayer;
import com.zalratec.popcollage.view.CollageItemView;

import java.util.ArrayList;

public class PathItem implements CollageItem {
	
	private Path clipPath = null;
	private ImageLayer area = null;
	/**
	 * Holds only the layout scale; buildPath reuses it to bring rebuilt outlines to screen size.
	 */
	private Matrix matrix;
	private float scale;
	/**
	 * In layout coordinates, built once by init; buildPath does not rebuild it.
	 */
	private Region region = null;
	/**
	 * Shape points in template coordinates; init appends to this list.
	 */
	private ArrayList<Point> points = new ArrayList<Point>();
	private Point origin;
	private Point center;
	
	public PathItem() {
		
	}

	@Override
	public void init(Context context, ImageLayer area, Vector2 topLeft,
			float scale, int index) {
		area = this.area = area;
		this.scale = scale;
		
		matrix = new Matrix();
		matrix.postScale(this.scale, this.scale);
		
		// Layer's top-left in template units: centre (300,200) and size 200x100 give origin
		// (200,150).
		float top = area.getCenterY() - area.getHeight() / 2.0f;
		float left = area.getCenterX() - area.getWidth() / 2.0f;
		origin = new Point((int)left, (int)top);
		
		// Shape points are relative to that corner and are offset into template coordinates.
		ArrayList<Point> points = TemplateColors.parsePoints(area.getShape());
		for (int i = 0; i < points.size(); i ++) {
			Point pt = new Point(points.get(i));
			pt.offset(origin.x, origin.y);
			this.points.add(pt);
		}
		center = TemplateColors.getCenter(this.points);
		// Push every point one pixel away from the center
		for (int i = 0; i < this.points.size(); i ++) {
			Point pt = this.points.get(i);
			if (pt.x < center.x) pt.x --;
			else if (pt.x > center.x) pt.x ++;
			
			if (pt.y < center.y) pt.y --;
			else if (pt.y > center.y) pt.y ++;
		}
		
		Path path = TemplateColors.buildPath(this.points, center, origin, 1020, 1020, 0, 0, 0);
		clipPath = new Path(path);
		clipPath.transform(matrix);
		
		RectF rect = new RectF();
		Path p = new Path(clipPath);
		// draw and this region both offset the clip path by the slot's corner; here the scaled
		// template corner moves a copy into layout coordinates, the space hitTest's x and y use,
		// and the region is bounded by the path's rectangle.
		p.offset((int)(left * this.scale), (int)(top * this.scale));
		p.computeBounds(rect, true);
		region = new Region();
		region.setPath(p, new Region((int)rect.left, (int)rect.top, (int)rect.right, (int)rect.bottom));
	}

	@Override
	public Bitmap applyEffect(Context context, Bitmap matrix) {
		return matrix;
	}

	@Override
	public boolean hitTest(CollageLayout layout, int index, int x, int y) {
		return region != null ? region.contains(x, y) : false;
	}

	@Override
	public void draw(Canvas canvas, Bitmap matrix, Rect src, Rect dst, BitmapPaint paint, float drawScale) {
		// save and restore keep the clip from reaching later drawing on the canvas.
		canvas.save();
		Path path = new Path(clipPath);
		Matrix m = new Matrix();
		// The clip path is at layout scale; drawScale resizes it for this canvas, then it moves to
		// dst's corner, so drawScale 2 with dst at (100,50) doubles it and shifts it by (100,50).
		m.postScale(drawScale, drawScale);
		path.transform(m);
		path.offset(dst.left, dst.top);
		canvas.clipPath(path);
		canvas.drawBitmap(matrix, src, dst, paint);
		canvas.restore();
	}

	@Override
	public CollageItemView createView(Context context) {
		return new CollageItemView(context, clipPath);
	}

	@Override
	public boolean isClipping() {
		return true;
	}

	@Override
	public void release() {
		// Only the region is dropped, so hitTest returns false afterwards while drawing and views
		// still use clipPath.
		region = null;
	}

	@Override
	public boolean isMovable() {
		return false;
	}
	
	
	
	public Path buildPath(int margin, int borderWidth, int cornerRadius) {
		final int size = 1020;
		// Maps 0..1020 into margin..1020-margin: margin 10 gives scale 1000/1020, about 0.980, so
		// (0,0) becomes (10,10) and (1020,0) becomes (1010,10); transformPoint truncates to int.
		float scale = (size - margin * 2 * 1.0f) / (float)size;
		int xOffset = margin;
		int yOffset = margin;
		
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.postScale(scale, scale);
		matrix.postTranslate(xOffset, yOffset);
		
		ArrayList<Point> points = new ArrayList<Point>();
		for (int i = 0; i < this.points.size(); i ++) {
			points.add(Vector2.transformPoint(this.points.get(i), matrix));
		}
		Point center = TemplateColors.getCenter(points);
		Point origin = Vector2.transformPoint(this.origin, matrix);
		
		Path path = TemplateColors.buildPath(points, center, origin, 1020, 1020, 0, borderWidth, cornerRadius);
		clipPath = new Path(path);
		// Replaces the clip path used by draw and createView; the hit-test region keeps the init
		// outline.
		clipPath.transform(this.matrix);
		return clipPath;
	}

}

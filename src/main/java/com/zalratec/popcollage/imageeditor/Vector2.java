/*
 * Float 2D point with helpers for applying a Matrix, distances, the signed angle between two
 * points around a centre, and the meeting point of two perpendicular lines. The static helpers
 * return new objects and leave their arguments unchanged.
 */
package com.zalratec.popcollage.imageeditor;

import android.graphics.Matrix;
import android.graphics.Point;

public class Vector2 {
	public float x = 0;
	public float y = 0;
	
	public Vector2() {
		
	}
	
	public Vector2(float ax, float ay) {
		x = ax;
		y = ay;
	}
	
	public Vector2(Point pt) {
		x = pt.x;
		y = pt.y;
	}
	
	/**
	 * Applies only the affine part of the matrix, ignoring the perspective row, and truncates
	 * toward zero: a 0.5 scale maps (3,5) to (1,2).
	 */
	public static Point transformPoint(Point pt, Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		int x = (int)(pt.x * values[0] + pt.y * values[1] + values[2]);
		int y = (int)(pt.x * values[3] + pt.y * values[4] + values[5]);
		return new Point(x, y);
	}
	
	public Vector2 transform(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		float x = this.x * values[0] + this.y * values[1] + values[2];
		float y = this.x * values[3] + this.y * values[4] + values[5];
		return new Vector2(x, y);
	}
	
	public Vector2 inverseTransform(Matrix matrix) {
		Matrix invMatrix = new Matrix();
		matrix.invert(invMatrix);
		
		return transform(invMatrix);
	}
	
	@Override
	public String toString() {
		return " " + x + " " + y;
	}
	
	public static float distance(Vector2 v1, Vector2 v2) {
		float dx = v2.x - v1.x;
		float dy = v2.y - v1.y;
		return (float)Math.sqrt(dx * dx + dy * dy);
	}
	
	public static float distance(Point v1, Point v2) {
		float dx = v2.x - v1.x;
		float dy = v2.y - v1.y;
		return (float)Math.sqrt(dx * dx + dy * dy);
	}
	
	public static Vector2 angleVector(Vector2 p1, Vector2 p2, Vector2 center) {
		float dx1 = p1.x - center.x;
        float dy1 = p1.y - center.y;
        float dx2 = p2.x - center.x;
        float dy2 = p2.y - center.y;
        
        float c = (float)Math.sqrt(dx1 * dx1 + dy1 * dy1) * (float)Math.sqrt(dx2 * dx2 + dy2 * dy2);
        // Divided by the product of lengths these are the sine and cosine of the angle from p1 to
        // p2; if either point equals center, c is 0 and the result is NaN or infinite.
        return new Vector2((dx1 * dy2 - dx2 * dy1) / c, (dx1 * dx2 + dy1 * dy2) / c); // cross product and dot product
	}
	
	/**
	 * Returns v2 minus v1, the vector from v1 to v2.
	 */
	public static Vector2 subtract(Vector2 v1, Vector2 v2) {
		Vector2 v = new Vector2();
		v.x = v2.x - v1.x;
		v.y = v2.y - v1.y;
		return v;
	}
	
	/**
	 * Meeting point of the line through p1 perpendicular to p1-p3 and the line through p2
	 * perpendicular to p2-p3. Example: p3 (0,0), p1 (1,1), p2 (1,-1) give k1 -1 and k2 1, so r.y 0
	 * and r.x 2, the point (2,0).
	 */
	public static Vector2 intersection(Vector2 p1, Vector2 p2, Vector2 p3) {
		Vector2 r = new Vector2();
		Vector2 a1 = subtract(p3, p1);
		Vector2 a2 = subtract(p3, p2);
		// Axis-aligned cases are answered directly because their slopes would divide by zero.
		if (a1.x == 0 && a2.y == 0) {
			r.x = p2.x;
			r.y = p1.y;
			return r;
		}
		else if (a1.y == 0 && a2.x == 0) {
			r.x = p1.x;
			r.y = p2.y;
			return r;
		}
		
		
		float k1 = (p1.y - p3.y) / (p3.x - p1.x);
		float k2 = (p2.y - p3.y) / (p3.x - p2.x);
		if (p3.x == p1.x) {
			r.y = p1.y;
			r.x = k2 * (r.y - p2.y) + p2.x;
		}
		else if (p3.x == p2.x) {
			r.y = p2.y;
			r.x = k1 * (r.y - p1.y) + p1.x;
		}
		else {
			r.y = (p2.x - p1.x - k2 * p2.y + k1 * p1.y) / (k1 - k2);
			r.x = k2 * (r.y - p2.y) + p2.x;
		}
		return r;
	}
	
	public static double angleDegrees(Vector2 p1, Vector2 p2, Vector2 center) {
		Vector2 v = angleVector(p1, p2, center);
		
        // atan2 of sine over cosine gives a signed angle in degrees: p1 (1,0), p2 (0,1) around the
        // origin give (1,0) and return 90.
        if (v.y == 0 && v.x > 0) return 90;
        else if (v.y == 0 && v.x < 0) return -90;
        else return Math.atan2(v.x, v.y) * 180 / Math.PI;
	}
}

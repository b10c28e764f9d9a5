/*
 * Static helpers for two-point geometry: straight-line distance and direction angle in degrees,
 * from ints, doubles or the first two pointers of a TouchEvent. The double overloads truncate to
 * int first, so (0.9,0) to (0,0) measures 0.
 */
package com.zalratec.popcollage.imageeditor;

public class GeometryUtil {
	
	public static double distance(double x1, double y1, double x2, double y2) {
		return distance((int)x1, (int)y1, (int)x2, (int)y2);
	}
	
	public static double distance(int x1, int y1, int x2, int y2) {
		return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}
	
	public static double distance(TouchEvent event) {
		return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
	}
	
	public static double angle(int x1, int y1, int x2, int y2) {
		// Screen y grows downward, so (0,0) to (0,10) gives 90; results run from -180 to 180.
		return Math.atan2(y2 - y1, x2 - x1) * (180 / Math.PI);
	}
	
	public static double angle(double x1, double y1, double x2, double y2) {
		return angle((int)x1, (int)y1, (int)x2, (int)y2);
	}
	
	public static double angle(TouchEvent event) {
		return angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
	}
	
	
}

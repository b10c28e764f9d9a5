/*
 * Turns a template's "x,y;x,y" shape strings into points and averages them. From the points it
 * builds a cell's clip Path, pulling each point toward a given centre (such as getCenter's) and
 * optionally rounding the corners. fromIndex finds a colour's position in
 * CollageConstants.BACKGROUND_COLORS.
 */
package com.zalratec.popcollage.template;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;

/**
 * Cell shapes of the templates, and the background colours' filter index.
 */
public class TemplateColors {

    /** "x,y;x,y;..." into points; malformed pairs are skipped. */
    public static ArrayList<Point> parsePoints(String shape) {
        ArrayList<Point> points = new ArrayList<Point>();
        if (shape == null) {
            return points;
        }
        for (String pair : shape.split(";")) {
            // "10, 20.6" becomes (10, 21) after trimming and rounding. A pair with one or three
            // numbers, or with non-numeric text, is dropped, and "" yields an empty list.
            String[] xy = pair.trim().split(",");
            if (xy.length == 2) {
                try {
                    points.add(new Point(Math.round(Float.parseFloat(xy[0].trim())), Math.round(Float.parseFloat(xy[1].trim()))));
                } catch (NumberFormatException e) {
                }
            }
        }
        return points;
    }

    /** The mean of the points. */
    public static Point getCenter(ArrayList<Point> points) {
        if (points.isEmpty()) {
            return new Point();
        }
        // Sums are long so large coordinates cannot overflow; the division truncates, so (0,0),
        // (3,0), (3,3) gives (2,1).
        long x = 0;
        long y = 0;
        for (Point p : points) {
            x += p.x;
            y += p.y;
        }
        return new Point((int) (x / points.size()), (int) (y / points.size()));
    }

    /**
     * The polygon relative to {@code origin}, each point pulled {@code borderWidth} units toward
     * the centre, with corners rounded by {@code cornerRadius} units. {@code width} and
     * {@code height} are the template's size, which bounds the shape.
     */
    public static Path buildPath(ArrayList<Point> points, Point center, Point origin, int width, int height,
                                 int unused, int borderWidth, int cornerRadius) {
        Path path = new Path();
        int n = points.size();
        // Fewer than three points enclose no area, so the Path is left empty.
        if (n < 3) {
            return path;
        }
        float[][] pts = new float[n][2];
        for (int i = 0; i < n; i++) {
            Point p = points.get(i);
            float dx = center.x - p.x;
            float dy = center.y - p.y;
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            // A point moves borderWidth units toward the centre, or onto it when closer: (0,0)
            // with centre (30,40), 50 away, and border 5 moves to (3,4). It is then clamped to
            // 0..width and 0..height and made relative to origin.
            float pull = len == 0 ? 0 : Math.min(borderWidth, len) / len;
            pts[i][0] = Math.max(0, Math.min(width, p.x + dx * pull)) - origin.x;
            pts[i][1] = Math.max(0, Math.min(height, p.y + dy * pull)) - origin.y;
        }
        if (cornerRadius <= 0) {
            path.moveTo(pts[0][0], pts[0][1]);
            for (int i = 1; i < n; i++) {
                path.lineTo(pts[i][0], pts[i][1]);
            }
        } else {
            for (int i = 0; i < n; i++) {
                float[] prev = pts[(i + n - 1) % n];
                float[] cur = pts[i];
                float[] next = pts[(i + 1) % n];
                float[] a = toward(cur, prev, cornerRadius);
                // Each corner is cut from a, on the edge toward prev, to b, on the edge toward
                // next, by a quadratic curve with the corner as its control point. close then
                // joins the last b to the first a.
                float[] b = toward(cur, next, cornerRadius);
                if (i == 0) {
                    path.moveTo(a[0], a[1]);
                } else {
                    path.lineTo(a[0], a[1]);
                }
                path.quadTo(cur[0], cur[1], b[0], b[1]);
            }
        }
        path.close();
        return path;
    }

    /** The point {@code r} along the segment from a toward b, at most half of it. */
    private static float[] toward(float[] a, float[] b, float r) {
        float dx = b[0] - a[0];
        float dy = b[1] - a[1];
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        // The half-segment cap keeps two rounded corners on one edge from overlapping: on a
        // 10-unit edge a radius of 8 stops at 5, so the curves meet mid-edge. A zero-length
        // segment returns a.
        float t = len == 0 ? 0 : Math.min(r, len / 2) / len;
        return new float[]{a[0] + dx * t, a[1] + dy * t};
    }

    /** The index of a background colour in CollageConstants.BACKGROUND_COLORS, or -1. */
    public static int fromIndex(int color) {
        // Linear search; a colour listed twice returns its first index.
        for (int i = 0; i < CollageConstants.BACKGROUND_COLORS.length; i++) {
            if (CollageConstants.BACKGROUND_COLORS[i] == color) {
                return i;
            }
        }
        return -1;
    }
}

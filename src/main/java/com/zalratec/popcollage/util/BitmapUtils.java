/*
 * Makes a soft, faded copy of a photo by shrinking it, scaling it back to full size with
 * filtering, and drawing the result onto a new ARGB_8888 bitmap at the given alpha. The input
 * bitmap is only read, never drawn on.
 */
package com.zalratec.popcollage.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The softened photo behind a collage.
 */
public class BitmapUtils {

    /**
     * A blurred copy of the bitmap, drawn at the given alpha: shrunk by {@code radius} and scaled
     * back up with filtering.
     */
    public static Bitmap addFrame(Bitmap bitmap, int alpha, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A radius of 0 throws ArithmeticException. For example, 1000x600 with radius 8 shrinks to
        // 125x75, and a radius larger than a side clamps that side to 1.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / radius), Math.max(1, h / radius), true);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(alpha);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(Bitmap.createScaledBitmap(small, w, h, true), 0, 0, paint);
        return out;
    }
}

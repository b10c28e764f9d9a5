/*
 * Bitmap helpers for collage cells. They make a copy with a rounded border stroked inside its
 * edge, a tiled fill from a pattern scaled to the output width, and a rotated or mirrored copy of
 * a photo.
 */
package com.zalratec.popcollage.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Bordered bitmaps, tiled pattern backgrounds and photo rearrangement.
 */
public class BitmapBorderUtil {

    /**
     * A copy of the bitmap with a border of the given width and colour drawn inside its edge,
     * with corners rounded by {@code radius} px.
     */
    public static Bitmap addBorder(Bitmap bitmap, float width, int color, int radius) {
        if (bitmap == null) {
            return null;
        }
        // Drawing goes onto a mutable ARGB copy, so the source stays unchanged and the caller owns
        // both bitmaps.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        // The stroke is centred on the rectangle, so insetting by half the width keeps it inside:
        // width 10 on 100 x 100 strokes 0 to 10 and 90 to 100 on each axis.
        float half = width / 2;
        new Canvas(out).drawRoundRect(new RectF(half, half, out.getWidth() - half, out.getHeight() - half),
                radius, radius, paint);
        return out;
    }

    /**
     * A new mutable w x h bitmap tiled with the pattern, the pattern scaled as a template of
     * {@code templateSize} units is scaled to w.
     */
    public static Bitmap createBorderedBitmap(int w, int h, Bitmap pattern, int templateSize) {
        if (pattern == null || w <= 0 || h <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Matrix matrix = new Matrix();
        // w 1080 with templateSize 720 gives scale 1.5, so each tile is drawn at 1.5 times its
        // pixel size, repeating from the top-left corner.
        float scale = (float) w / templateSize;
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        new Canvas(out).drawRect(0, 0, w, h, paint);
        return out;
    }

    /** The bitmap turned 90 degrees clockwise or mirrored left to right; the source recycled if asked. */
    public static Bitmap applyArrangeMode(ArrangeMode mode, Bitmap bitmap, boolean recycleSource) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Any mode other than ROTATE_CLOCKWISE, null included, mirrors the bitmap.
        if (mode == ArrangeMode.ROTATE_CLOCKWISE) {
            matrix.setRotate(90);
        } else {
            matrix.setScale(-1, 1);
        }
        Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The identity check stops the method from recycling the bitmap it is about to return.
        if (recycleSource && out != bitmap) {
            bitmap.recycle();
        }
        return out;
    }
}

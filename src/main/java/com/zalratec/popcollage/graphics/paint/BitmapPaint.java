/*
 * A Paint for drawing bitmaps that turns on anti-aliasing, bitmap filtering and dithering
 * together.
 */
package com.zalratec.popcollage.graphics.paint;

import android.graphics.Paint;

/**
 * A Paint that filters and anti-aliases the bitmaps it draws.
 */
public class BitmapPaint extends Paint {

    public BitmapPaint() {
        super(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    }
}

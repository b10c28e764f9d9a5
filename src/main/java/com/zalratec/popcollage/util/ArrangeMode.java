/*
 * The two rearrangements that BitmapBorderUtil.applyArrangeMode performs: a quarter turn and a
 * mirror.
 */
package com.zalratec.popcollage.util;

/**
 * How a photo is rearranged in its cell.
 */
public enum ArrangeMode {
    ROTATE_CLOCKWISE,
    FLIP_HORIZONTAL
}

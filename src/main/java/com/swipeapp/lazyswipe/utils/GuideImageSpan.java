/*
 * Image span that draws the given drawable resource aligned to the text baseline rather than the
 * bottom of the line.
 */
package com.swipeapp.lazyswipe.utils;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * The "new" mark after a trigger-mode label.
 */
public class GuideImageSpan extends ImageSpan {

    public GuideImageSpan(Context context, int drawableRes) {
        super(context, drawableRes, ALIGN_BASELINE);
    }
}

/*
 * Holds the screen size in static fields, at 720x1280 until init copies the display metrics, and
 * converts dp to pixels with the system density.
 */
package com.zalratec.popcollage.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen-derived sizes set up once at start: the in-place preview size, and dp conversion.
 */
public class ChannelInitializer {

    public static int previewWidth = 720;
    public static int previewHeight = 1280;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Read only when init runs, so the values keep the orientation in effect at that moment.
        previewWidth = metrics.widthPixels;
        previewHeight = metrics.heightPixels;
    }

    public static int dpToPx(float dp) {
        // Resources.getSystem needs no context. Rounds half up, e.g. 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Converts dp to pixels with the display density; the int form rounds half up, e.g. 3 dp at
 * density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.zalratec.popcollage.util;

import android.content.Context;

public class DpUtil {

    public static int dpToPx(Context context, int dp) {
        return (int) (dpToPxFloat(context, dp) + 0.5f);
    }

    public static float dpToPxFloat(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}

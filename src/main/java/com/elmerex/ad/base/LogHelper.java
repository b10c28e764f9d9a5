/*
 * Debug logging gated by a static flag that starts false. setLogEnabled switches it for the whole
 * process, and a null message prints as "null".
 */
package com.elmerex.ad.base;

import android.util.Log;

/**
 * The ad SDK's log, off unless switched on.
 */
public class LogHelper {
    private static boolean enabled;

    public static void setLogEnabled(boolean on) {
        enabled = on;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}

/*
 * Writes at debug level; a null message is logged as the text null.
 */
package com.zalratec.popcollage.utils;

import android.util.Log;

/**
 * The app's debug log.
 */
public class AppLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

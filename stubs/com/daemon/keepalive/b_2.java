package com.daemon.keepalive;

import android.content.Context;

/**
 * Stand-in for the keep-alive service: records that it was asked to start.
 */
public class b_2 {
    public static boolean started;
    public static boolean debug;

    public static void a(Context context, boolean debugMode) {
        started = true;
        debug = debugMode;
    }
}

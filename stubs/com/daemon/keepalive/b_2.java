package com.daemon.keepalive;

import android.content.Context;

/**
 * Stand-in for the keep-alive service: asked to start, it keeps nothing alive.
 */
public class b_2 {

    public static void a(Context context, boolean debugMode) {
    }
}

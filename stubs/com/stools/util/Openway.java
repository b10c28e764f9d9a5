package com.stools.util;

import android.content.Context;

/**
 * Stand-in for the tools SDK's start.
 */
public class Openway {

    public static void init(Context context) {
    }
}

package com.facebook;

import android.content.Context;

/**
 * Stand-in for the social SDK's start.
 */
public class j {

    public static void a(Context context) {
    }
}

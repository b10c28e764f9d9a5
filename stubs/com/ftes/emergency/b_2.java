package com.ftes.emergency;

import android.content.Context;

/**
 * Stand-in for the emergency SDK's set-up: takes what it is given.
 */
public class b_2 {
    private static final b_2 instance = new b_2();

    public static b_2 a() {
        return instance;
    }

    public void a(Context context, Class<?> entry, int slot, boolean debugMode) {
    }
}

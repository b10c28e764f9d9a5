package com.elmerex.ad.e.a;

import android.content.Context;

/**
 * Stand-in for the ad network's user-type setting.
 */
public class b_2 {
    private static final b_2 instance = new b_2();

    public static b_2 a(Context context) {
        return instance;
    }

    public void a(boolean isNonOrganic) {
    }
}

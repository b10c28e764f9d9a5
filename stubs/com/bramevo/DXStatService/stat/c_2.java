package com.bramevo.DXStatService.stat;

import android.content.Context;

/**
 * Stand-in for the stat service's id of this install: the stat token.
 */
public class c_2 {

    public static String a(Context context) {
        return TokenManager.getToken(context);
    }
}

package com.bramevo.outerads;

import android.content.Context;

/**
 * Stand-in for the outer-ads SDK's set-up: takes what it is given.
 */
public class d {
    private static final d instance = new d();

    public static d a() {
        return instance;
    }

    public void a(Context context) {
    }

    public void b(int placement) {
    }

    public void a(int placement) {
    }

    public void a(boolean isOrganic) {
    }
}

package com.bramevo.dxservice.stat;

import android.content.Context;

/**
 * Stand-in for the stat service's live-report manager: takes its settings, sends nothing.
 */
public class h {
    private static h instance;

    public static synchronized h a(Context context) {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    public void a(boolean enabled, String packagePattern) {
    }

    public void a() {
    }
}

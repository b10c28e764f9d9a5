package com.bramevo.dxservice.stat;

import android.content.Context;

/**
 * Stand-in for the stat service's live-report manager: keeps its settings, sends nothing.
 */
public class h {
    private static h instance;
    public boolean enabled;
    public String packagePattern;
    public boolean started;

    public static synchronized h a(Context context) {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    public void a(boolean enabled, String packagePattern) {
        this.enabled = enabled;
        this.packagePattern = packagePattern;
    }

    public void a() {
        started = true;
    }
}

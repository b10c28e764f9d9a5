package com.bramevo.outerads;

import android.content.Context;

/**
 * Stand-in for the outer-ads SDK's set-up: keeps what it is given.
 */
public class d {
    private static final d instance = new d();
    public Context context;
    public int placementId;
    public int backupPlacementId;
    public boolean organic;

    public static d a() {
        return instance;
    }

    public void a(Context context) {
        this.context = context;
    }

    public void b(int placement) {
        placementId = placement;
    }

    public void a(int placement) {
        backupPlacementId = placement;
    }

    public void a(boolean isOrganic) {
        organic = isOrganic;
    }
}

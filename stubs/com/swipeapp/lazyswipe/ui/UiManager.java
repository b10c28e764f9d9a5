package com.swipeapp.lazyswipe.ui;

import android.content.Context;

/**
 * Stand-in for the swipe engine's panel: counts refreshes.
 */
public class UiManager {
    private static UiManager instance;
    public int refreshCount;

    public static synchronized UiManager getInstance(Context context) {
        if (instance == null) {
            instance = new UiManager();
        }
        return instance;
    }

    public void refresh() {
        refreshCount++;
    }
}

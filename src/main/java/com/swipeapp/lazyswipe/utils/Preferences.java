/*
 * Reads and writes the swipe trigger's settings in the "lazyswipe" shared preferences. Every
 * accessor fetches the preferences from the context again, and writes use apply, so they are
 * stored in the background and the next read already sees them.
 */
package com.swipeapp.lazyswipe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The swipe settings of the trigger: its mode, the float helper's alpha and whether the new
 * mode is still flagged as new.
 */
public class Preferences {
    private static Preferences instance;

    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    /** The swipe SDK's preferences, in the context its entry was given. */
    public static SharedPreferences prefs() {
        return com.bramevo.lazyswipe.a_2.context.getSharedPreferences("lazyswipe", Context.MODE_PRIVATE);
    }

    public boolean isTriggerModeGuideNew() {
        // True until setTriggerModeGuideNew stores a value.
        return prefs().getBoolean("trigger_mode_guide_new", true);
    }

    public void setTriggerModeGuideNew(boolean isNew) {
        prefs().edit().putBoolean("trigger_mode_guide_new", isNew).apply();
    }

    /** 0: swipe from the bottom only; 1: float helper only; 2: both. */
    public int getTriggerMode() {
        // Mode 0 when nothing has been stored yet.
        return prefs().getInt("trigger_mode", 0);
    }

    public void setTriggerMode(int mode) {
        prefs().edit().putInt("trigger_mode", mode).apply();
    }

    public void setFloatHelperAlpha(int alpha) {
        prefs().edit().putInt("float_helper_alpha", alpha).apply();
    }
}

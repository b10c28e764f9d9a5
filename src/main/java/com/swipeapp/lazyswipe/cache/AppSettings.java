/*
 * Lazy singleton that stores two swipe settings in Preferences.prefs(): the show-occasion mode as
 * an int and the silent apps as one comma-joined string. Writes use apply, so they reach the
 * in-memory preferences at once and disk later.
 */
package com.swipeapp.lazyswipe.cache;

import android.text.TextUtils;

import com.swipeapp.lazyswipe.utils.AppUtils;
import com.swipeapp.lazyswipe.utils.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * When the swipe shows, and the apps in which it stays silent.
 */
public class AppSettings {
    private static AppSettings instance;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /** 0: on the home screen only; 1: home and apps not in full screen; 2: home and all apps. */
    public int getShowOccasionMode() {
        // Defaults to 1 when never set.
        return Preferences.prefs().getInt("show_occasion_mode", 1);
    }

    public void setShowOccasionMode(int mode) {
        Preferences.prefs().edit().putInt("show_occasion_mode", mode).apply();
    }

    public Collection<String> getSilentApps() {
        String joined = Preferences.prefs().getString("silent_apps", "");
        // An empty string means no silent apps and returns a mutable list. Otherwise Arrays.asList
        // returns a fixed-size list, so callers can't add or remove entries. "a,b" gives [a, b].
        return TextUtils.isEmpty(joined) ? new ArrayList<String>() : Arrays.asList(joined.split(","));
    }

    public void setSilentApps(List<String> packages) {
        // AppUtils joins with commas, the inverse of the split above. Package names can't contain
        // commas, so the list round-trips.
        Preferences.prefs().edit().putString("silent_apps", AppUtils.joinPackageNames(packages)).apply();
    }
}

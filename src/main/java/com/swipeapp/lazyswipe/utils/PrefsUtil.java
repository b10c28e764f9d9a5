/*
 * Keeps, per key, the last recorded value and a running total in the "lazyswipe_record"
 * preferences, and logs each event.
 */
package com.swipeapp.lazyswipe.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Records the swipe SDK's settings events: the last value and a count per key.
 */
public class PrefsUtil {

    public static void record(Context context, String key, String value, int count) {
        SharedPreferences prefs = context.getSharedPreferences("lazyswipe_record", Context.MODE_PRIVATE);
        // The total starts at 0 and grows by count: a stored total of 3 recorded with count 1
        // becomes 4, while the value is simply replaced.
        prefs.edit().putString(key, value).putInt(key + "_count", prefs.getInt(key + "_count", 0) + count).apply();
        Log.d("LazySwipe", key + " " + value);
    }
}

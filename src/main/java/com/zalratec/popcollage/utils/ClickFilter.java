/*
 * Debounces taps with one process-wide timestamp of the last tap that was let through.
 */
package com.zalratec.popcollage.utils;

import android.os.SystemClock;

/**
 * Drops a tap that follows the previous one too soon.
 */
public class ClickFilter {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    /** True when this tap comes within 500 ms of the last one that passed. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        // A dropped tap does not move the timestamp. Taps at 1000, 1300 and 1600 ms pass, drop and
        // pass, since 1600 is 600 ms after 1000. uptimeMillis ignores wall-clock changes.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}

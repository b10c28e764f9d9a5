package cn.jingling.common.util;

import android.os.SystemClock;

/**
 * Stand-in for the share library's guard: a share tap within a second of the last is blocked.
 */
public class ClickGuard {
    private static long last;

    public static synchronized boolean isBlocked() {
        long now = SystemClock.uptimeMillis();
        if (last != 0 && now - last < 1000) {
            return true;
        }
        last = now;
        return false;
    }
}

package com.common.time;

import com.a.a.b_2;

/**
 * Stand-in for the SDK clock: the time since install that the scheduler keeps.
 */
public class TimeProvider {
    private static final TimeProvider instance = new TimeProvider();

    public static TimeProvider getInstance() {
        return instance;
    }

    public long getTimeSinceInstall() {
        return b_2.a().c();
    }
}

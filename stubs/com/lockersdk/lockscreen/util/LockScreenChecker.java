package com.lockersdk.lockscreen.util;

import android.content.Context;

/**
 * Stand-in for the lock-screen SDK's device check: the lock screen is available.
 */
public class LockScreenChecker {

    public static boolean isAvailable(Context context) {
        return true;
    }
}

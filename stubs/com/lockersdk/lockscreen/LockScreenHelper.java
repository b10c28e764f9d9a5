package com.lockersdk.lockscreen;

import android.content.Context;

/**
 * Stand-in for the lock-screen SDK's helper; no lock screen is shown, so dismissing counts only.
 */
public class LockScreenHelper {
    public static int dismissCount;

    public static void dismissLockScreen(Context context) {
        dismissCount++;
    }
}

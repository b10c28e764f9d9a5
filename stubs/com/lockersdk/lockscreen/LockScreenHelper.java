package com.lockersdk.lockscreen;

import android.content.Context;

/**
 * Stand-in for the lock-screen SDK's helper; no lock screen is shown, so there is none to dismiss.
 */
public class LockScreenHelper {

    public static void dismissLockScreen(Context context) {
    }
}

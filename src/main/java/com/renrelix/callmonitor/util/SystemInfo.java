/*
 * Reads the screen size from the system resources' display metrics, which describe the device and
 * not a window, and the OS release string from Build.
 */
package com.renrelix.callmonitor.util;

import android.content.res.Resources;
import android.os.Build;

public class SystemInfo {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}

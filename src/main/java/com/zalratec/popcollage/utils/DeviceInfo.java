/*
 * Reads the ANDROID_ID secure setting through the application's content resolver; the value
 * belongs to the device, not to this install.
 */
package com.zalratec.popcollage.utils;

import android.provider.Settings;

import com.zalratec.popcollage.PopCollageApplication;

/**
 * The device's id for the install-info service: its ANDROID_ID.
 */
public class DeviceInfo {

    public static String getId() {
        return Settings.Secure.getString(PopCollageApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}

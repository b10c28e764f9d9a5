/*
 * Supplies device facts from Build, the default locale and the context held in
 * RenreLixSdkHelper.appContext. getDeviceId and getAndroidId return null until that context is
 * set. getDeviceId makes a random UUID once and keeps it in the renrelix_sdk preferences.
 */
package com.renrelix.callmonitor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.renrelix.callmonitor.RenreLixSdkHelper;

import java.util.Locale;
import java.util.UUID;

/**
 * The device facts in the SDK's client string. The device id is the SDK's own, made once and
 * kept, as the phone's id is not for apps on current Android.
 */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getLocale() {
        // Locale.toString gives "en_US", or "en" for a locale without a country.
        return Locale.getDefault().toString();
    }

    /**
     * Synchronized, so two first calls can't store different ids.
     */
    public synchronized String getDeviceId() {
        Context context = RenreLixSdkHelper.appContext;
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("renrelix_sdk", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public String getAndroidId() {
        Context context = RenreLixSdkHelper.appContext;
        // Reads ANDROID_ID from secure settings on every call, without caching.
        return context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

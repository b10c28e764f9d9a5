/*
 * Reads the calling app's own package details from the package manager. A null context, an unknown
 * package or a missing value gives null, not an exception.
 */
package com.renrelix.callmonitor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The host app's version and channel (its "CHANNEL" meta-data); null without a context.
 */
public class HostPackageInfo {

    public static String getAppVersion(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Flags of 0 are enough for versionName, which is itself null when the manifest sets
            // none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppChannel(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // getString returns null when CHANNEL is absent or isn't a string, so a manifest value
            // that parses as a number also reads as null here.
            return info.metaData == null ? null : info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

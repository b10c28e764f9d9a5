/*
 * Package helpers for the swipe settings: an SDK check, the list of launchable packages and comma
 * joining.
 */
package com.swipeapp.lazyswipe.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * Home-only needs to know the app in front, which the running-task list tells only before
     * Android 5.0.
     */
    public static boolean isHomeOnlyUnavailable() {
        // True on API 21 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** The packages with a launcher entry, each once. */
    public static List<String> getLauncherPackages(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> packages = new ArrayList<String>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            String pkg = info.activityInfo.packageName;
            // A package with several launcher activities appears once, at the position of its
            // first activity.
            if (!packages.contains(pkg)) {
                packages.add(pkg);
            }
        }
        return packages;
    }

    public static String joinPackageNames(List<String> packages) {
        // An empty list gives "", which getSilentApps reads back as no apps.
        return TextUtils.join(",", packages);
    }
}

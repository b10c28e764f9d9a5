/*
 * Looks up an installed package's user-visible label once and keeps it in a map for the life of
 * the process, behind a lazily created shared instance.
 */
package com.swipeapp.lazyswipe.utils;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * App labels, read once from the package manager.
 */
public class IconCache {
    private static IconCache instance;
    private final Map<String, String> labels = new HashMap<String, String>();

    public static synchronized IconCache getInstance() {
        if (instance == null) {
            instance = new IconCache();
        }
        return instance;
    }

    public synchronized String getLabel(String pkg) {
        String label = labels.get(pkg);
        if (label == null) {
            PackageManager pm = com.bramevo.lazyswipe.a_2.context.getPackageManager();
            try {
                label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                // An uninstalled package gets its own name as its label, and because that is
                // cached too, it stays even after the package is installed.
                label = pkg;
            }
            labels.put(pkg, label);
        }
        return label;
    }
}

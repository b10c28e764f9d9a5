/*
 * Small app-wide helpers: a fixed start delay, a scan of the app folder for saved JPEG collages,
 * and a flag for the overlay window type.
 */
package com.zalratec.popcollage.util;

import android.content.Context;

import com.zalratec.popcollage.template.CollageConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class CommonUtil {

    /** How long after the start the SDK set-ups that may wait are run. */
    public static long getStartDelay() {
        // 10 seconds, in milliseconds.
        return 10 * 1000L;
    }

    /** The collages saved in the app folder, for the lock screen. */
    public static Collection<String> loadImagePaths(Context context) {
        ArrayList<String> paths = new ArrayList<String>();
        // listFiles gives null when the folder is missing or unreadable, which yields an empty
        // list.
        File[] files = new File(CollageConstants.getAppFolder()).listFiles();
        if (files != null) {
            for (File file : files) {
                // The suffix test is case-sensitive, so a name ending in .JPG is skipped. Order
                // follows listFiles, which is not sorted.
                if (file.isFile() && file.getName().endsWith(".jpg")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /** The overlay window takes a system-alert window only where the app may draw over others. */
    public static boolean useSystemAlert() {
        // Always false as written.
        return false;
    }
}

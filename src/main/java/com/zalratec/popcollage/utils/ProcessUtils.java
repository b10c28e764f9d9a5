/*
 * Finds this process's name by matching its pid in the list of running app processes.
 */
package com.zalratec.popcollage.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtils {

    /** The name of this process, or the package name where the system lists none. */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This list can be null, in which case the package name is returned.
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Also reached when no entry matches; the package name is the main process's default name.
        return context.getPackageName();
    }
}

package com.renrelix.callmonitor.component;

import android.content.Context;

/**
 * Stand-in for the SDK's call-watching service: records that it was started; it watches no calls.
 */
public class CallMonitorService {
    public static Context startedWith;

    public static void start(Context context) {
        startedWith = context;
    }
}

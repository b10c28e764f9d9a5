package com.renrelix.callmonitor.component;

import android.content.Context;

/**
 * Stand-in for the SDK's call-watching service: started, it watches no calls.
 */
public class CallMonitorService {

    public static void start(Context context) {
    }
}

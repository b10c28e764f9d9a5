/*
 * Starts BatterySaverLiteService. Calling again while it runs delivers another start to the same
 * instance instead of creating a second one.
 */
package com.zalratec.popcollage.utils;

import android.content.Context;
import android.content.Intent;

import com.zalratec.popcollage.BatterySaverLiteService;

/**
 * Keeps the app's background service running.
 */
public class ServiceInitializer {

    public static void init(Context context) {
        context.startService(new Intent(context, BatterySaverLiteService.class));
    }
}

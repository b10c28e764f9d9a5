/*
 * A started service that does no work of its own and refuses binding.
 */
package com.zalratec.popcollage;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service: it keeps the process alive for the SDKs' schedules.
 */
public class BatterySaverLiteService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it kills the process.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Static entry point: init stores the application context and starts the call monitor service,
 * startFakeSpamCardTimer starts FakeSpamTimer behind a static flag, and postEvent forwards objects
 * to the shared EventDispatcher.
 */
package com.renrelix.callmonitor;

import android.content.Context;

import com.renrelix.callmonitor.card.fake.FakeSpamTimer;
import com.renrelix.callmonitor.component.CallMonitorService;
import com.renrelix.callmonitor.event.EventDispatcher;
import com.renrelix.callmonitor.util.Logger;

public class RenreLixSdkHelper {
    private static boolean fakeSpamStarted = false;

    public static Context appContext;

    public static void init(Context context) {
        // If the application context is null, appContext keeps its previous value and the service
        // is not started.
        if (context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
            CallMonitorService.start(appContext);
        }
    }

    public static void startFakeSpamCardTimer(){
        Logger.log("RenreLixSDKHelper"," startFakeSpamCardTimer  isStartFakeSpamCardTimer "+ fakeSpamStarted);

        // The flag is never cleared, so after the first start later calls only log.
        if(!fakeSpamStarted){
            FakeSpamTimer.start();
            fakeSpamStarted = true;
        }
    }

    public static void postEvent(Object event){
        EventDispatcher.getInstance().post(event);
    }
}

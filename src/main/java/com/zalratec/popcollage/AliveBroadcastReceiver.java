/*
 * Keeps a 12-hour heartbeat going. Each broadcast with action "alarm_receiver" reports activity
 * through StatsLogger and arms a new one-shot wake-up alarm for this same receiver 12 hours ahead.
 * PopCollageApplication.scheduleAlarm starts the chain and this receiver continues it; broadcasts
 * with any other action are ignored.
 */
package com.zalratec.popcollage;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateUtils;

import com.zalratec.popcollage.utils.StatsLogger;

public class AliveBroadcastReceiver extends BroadcastReceiver {
    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {

        if ("alarm_receiver".equals(intent.getAction())) {
            StatsLogger.reportActive();
            // reschedule this alarm 12 hours later
            Intent alarmIntent = new Intent(context, AliveBroadcastReceiver.class);
            alarmIntent.setAction("alarm_receiver");
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // From API 19 set() may be deferred, so setExact keeps the 12-hour spacing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 12 * DateUtils.HOUR_IN_MILLIS, pi);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 12 * DateUtils.HOUR_IN_MILLIS, pi);
            }
        }


    }

}

/*
 * Holds three groups of lockscreen-guide limits: notification, exit and table, where the table
 * group limits the dialog guide. Each group has a switch plus hour and count values, and each
 * arrives as a JSON string. A save method parses one group and writes all of it in one edit. The
 * static getters read the values back for LockscreenGuideNotifier, and every read and write goes
 * through one shared static preferences handle.
 */
package com.zalratec.popcollage.lockscreen.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalratec.popcollage.PopCollageApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Guide limits are stored in the ls_notify_guide preferences. Each getter returns a built-in
 * default until the matching save call stores values. All time values are hours;
 * LockscreenGuideNotifier converts them to milliseconds.
 */
public class LockscreenGuideConfig {
    /**
     * This handle is created when the class first loads, so PopCollageApplication.getInstance()
     * must already return the running application before any method here is called.
     */
    private static SharedPreferences prefs = PopCollageApplication.getInstance().getApplicationContext().
            getSharedPreferences("ls_notify_guide", Context.MODE_PRIVATE);

    private static String notifySwitchKey = "lsnoswitch";
    private static String notifyProtectTimeKey = "lsnoprotime";
    private static String notifyIntervalKey = "lsnointime";
    private static String notifyPerDayKey = "lsnodaynum";
    private static String notifyTotalKey = "lsnototnum";

    private static String exitSwitchKey = "ls_exit_switch";
    private static String exitIntervalKey = "ls_exit_inter_time";
    private static String exitPerDayKey = "ls_exit_day_num";
    private static String exitTotalKey = "ls_exit_total_num";

    private static String tableSwitchKey = "ls_table_switch";
    private static String tableProTimeKey = "ls_table_pro_time";
    private static String tableIntervalKey = "ls_table_inter_time";
    private static String tablePerDayKey = "ls_table_day_num";
    private static String tableTotalKey = "ls_table_tot_num";

    /**
     * Expects an object such as
     * {"switch":true,"protect_time":3,"interval_time":6,"per_day_num":2,"total_num":6}. A null or
     * empty string is ignored.
     */
    public static void saveNotifyConfig(String jsonString) {
        if (TextUtils.isEmpty(jsonString))
            return;

        SharedPreferences.Editor editor = prefs.edit();
        try {
            // Every key must be present and convertible. If any get call throws, apply is never
            // reached, so the group keeps its previous values and is never half updated. getInt
            // also accepts numeric strings and truncates decimals, so 6.5 is stored as 6.
            JSONObject json = new JSONObject(jsonString);
            editor.putBoolean(notifySwitchKey, json.getBoolean("switch"))
                    .putInt(notifyProtectTimeKey, json.getInt("protect_time"))
                    .putInt(notifyIntervalKey, json.getInt("interval_time"))
                    .putInt(notifyPerDayKey, json.getInt("per_day_num"))
                    .putInt(notifyTotalKey, json.getInt("total_num"))
                    .apply();
        } catch (JSONException ignore) {
        }
    }

    public static boolean isNotifySwitchOn() {
        // Defaults to false, so no notification guide is posted until a config with switch true
        // has been saved.
        return prefs.getBoolean(notifySwitchKey, false);
    }

    public static int getNotifyProtectTime() {
        return prefs.getInt(notifyProtectTimeKey, 3);
    }

    public static int getNotifyIntervalTime() {
        return prefs.getInt(notifyIntervalKey, 6);
    }

    public static int getNotifyPerDayNum() {
        return prefs.getInt(notifyPerDayKey, 2);
    }

    public static int getNotifyTotalNum() {
        return prefs.getInt(notifyTotalKey, 6);
    }

    /**
     * Uses the same all-or-nothing parsing as saveNotifyConfig, but the exit group has no
     * protect_time, so that key is ignored if present.
     */
    public static void saveExitConfig(String jsonString) {
        if (TextUtils.isEmpty(jsonString))
            return;

        SharedPreferences.Editor editor = prefs.edit();
        try {
            JSONObject json = new JSONObject(jsonString);
            editor.putBoolean(exitSwitchKey, json.getBoolean("switch"))
                    .putInt(exitIntervalKey, json.getInt("interval_time"))
                    .putInt(exitPerDayKey, json.getInt("per_day_num"))
                    .putInt(exitTotalKey, json.getInt("total_num"))
                    .apply();
        } catch (JSONException ignore) {
        }
    }

    public static boolean isExitSwitchOn() {
        return prefs.getBoolean(exitSwitchKey, false);
    }

    public static int getExitIntervalTime() {
        return prefs.getInt(exitIntervalKey, 6);
    }

    public static int getExitPerDayNum() {
        // By default one exit guide is allowed per day, while the notification and table groups
        // allow two.
        return prefs.getInt(exitPerDayKey, 1);
    }

    public static int getExitTotalNum() {
        return prefs.getInt(exitTotalKey, 6);
    }

    /**
     * Stores the limits that tryShowDialogGuide checks, using the same keys and the same
     * all-or-nothing parsing as saveNotifyConfig.
     */
    public static void saveTableConfig(String jsonString) {
        if (TextUtils.isEmpty(jsonString))
            return;

        SharedPreferences.Editor editor = prefs.edit();
        try {
            JSONObject json = new JSONObject(jsonString);
            editor.putBoolean(tableSwitchKey, json.getBoolean("switch"))
                    .putInt(tableProTimeKey, json.getInt("protect_time"))
                    .putInt(tableIntervalKey, json.getInt("interval_time"))
                    .putInt(tablePerDayKey, json.getInt("per_day_num"))
                    .putInt(tableTotalKey, json.getInt("total_num"))
                    .apply();
        } catch (JSONException ignore) {
        }
    }

    public static boolean isTableSwitchOn() {
        return prefs.getBoolean(tableSwitchKey, false);
    }

    /**
     * By default the table group's protect time is 6 hours against 3 for notifications, and its
     * interval is 10 hours against 6.
     */
    public static int getTableProTime() {
        return prefs.getInt(tableProTimeKey, 6);
    }

    public static int getTableIntervalTime() {
        return prefs.getInt(tableIntervalKey, 10);
    }

    public static int getTablePerDayNum() {
        return prefs.getInt(tablePerDayKey, 2);
    }

    public static int getTableTotalNum() {
        return prefs.getInt(tableTotalKey, 6);
    }
}

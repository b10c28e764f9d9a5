/*
 * Formats app events and writes them to the debug log through AppLog under the Stats tag. Every
 * named report goes into log with a count of 1, or into report when it carries JSON details.
 * Changing where events go therefore means changing just these two methods.
 */
package com.zalratec.popcollage.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's event reports. They go to the debug log.
 */
public class StatsLogger {

    private static final String TAG = "Stats";

    /** A counted event: key, value and how many times. */
    public static void log(String key, String value, int count) {
        // For example, reportGuideShown(3) logs guide_show 3 x1.
        AppLog.debug(TAG, key + " " + value + " x" + count);
    }

    /** An event with its details. */
    public static void report(String key, JSONObject json) {
        AppLog.debug(TAG, key + " " + json);
    }

    public static void reportValue(String key, String value) {
        log(key, value, 1);
    }

    public static void reportActive() {
        log("active", "active", 1);
    }

    public static void reportAppStart() {
        log("app", "start", 1);
    }

    public static void reportHomeEnter() {
        log("home", "enter", 1);
    }

    public static void reportInit(int type) {
        log("init", String.valueOf(type), 1);
    }

    public static void reportPageShow(String page) {
        log("page_show", page, 1);
    }

    public static void reportPageType(int type) {
        log("page_type", String.valueOf(type), 1);
    }

    public static void reportReferrer(String referrer) {
        log("referrer", referrer, 1);
    }

    public static void reportGuideShown(int type) {
        log("guide_show", String.valueOf(type), 1);
    }

    public static void reportInstallInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            // Channel and organic state are read from AdPrefs as stored at this moment.
            json.put("channel", AdPrefs.getChannel());
            json.put("organic", AdPrefs.isOrganic());
        } catch (JSONException e) {
        }
        // A failed put is ignored, so the event is still logged with whatever fields were added.
        report("install_info", json);
    }
}

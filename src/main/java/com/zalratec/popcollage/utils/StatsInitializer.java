package com.zalratec.popcollage.utils;

/**
 * Starts the app's reports: the first start of a day counts as active.
 */
public class StatsInitializer {

    public static void init() {
        StatsLogger.reportValue("stats", "init");
    }
}

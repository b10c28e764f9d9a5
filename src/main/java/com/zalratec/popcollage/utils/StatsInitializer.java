/*
 * Sends one init event through StatsLogger, logged as stats init x1.
 */
package com.zalratec.popcollage.utils;

/**
 * Starts the app's reports with an init event.
 */
public class StatsInitializer {

    public static void init() {
        StatsLogger.reportValue("stats", "init");
    }
}

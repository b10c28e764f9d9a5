package com.renrelix.callmonitor.card.fake;

/**
 * Stand-in for the SDK's fake-spam card schedule: counts its starts; it schedules no card.
 */
public class FakeSpamTimer {
    public static int starts;

    public static void start() {
        starts++;
    }
}

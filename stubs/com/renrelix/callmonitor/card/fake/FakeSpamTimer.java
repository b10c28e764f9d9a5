package com.renrelix.callmonitor.card.fake;

/**
 * Stand-in for the SDK's fake-spam card schedule: it schedules no card.
 */
public class FakeSpamTimer {

    public static void start() {
    }
}

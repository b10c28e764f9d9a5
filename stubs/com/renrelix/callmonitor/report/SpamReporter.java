package com.renrelix.callmonitor.report;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's spam-report server: keeps each report ("number:true|false|shown") and
 * sends nothing.
 */
public class SpamReporter {
    public static final List<String> reports = new ArrayList<String>();

    public static synchronized void reportSpam(String number, boolean isSpam) {
        reports.add(number + ":" + isSpam);
    }

    public static synchronized void reportSuspectShown(String number) {
        reports.add(number + ":shown");
    }
}

package com.dl.shell.scenerydispatcher.report;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the scenery SDK's report service: keeps the shows it is told of, sends nothing.
 */
public class SceneryReporter {
    public static final List<String> shown = new ArrayList<String>();

    public static void reportShow(Context context, String pkg, String entry) {
        shown.add(pkg + "/" + entry);
    }
}

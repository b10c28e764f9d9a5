/*
 * Builds view or launch intents for another package or a URI. One helper starts them, adding
 * NEW_TASK and catching ActivityNotFoundException, so a missing handler ends silently and callers
 * get no result.
 */
package com.dl.shell.scenerydispatcher.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a sibling app at one of its entries, or a target address.
 */
public class EntryLauncher {

    /**
     * Starts the app's launcher activity with the entry it should open and who asked; where the
     * app is not installed, its store page.
     */
    public static void launchApp(Context context, String pkg, String entryName, String from) {
        // Null when the package is missing or has no launcher activity. Both cases fall back to
        // the store URI.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        }
        // These extras are added to the store intent too when the app is missing.
        intent.putExtra("entry", entryName);
        intent.putExtra("from", from);
        start(context, intent);
    }

    /** Opens the target, a URI. */
    public static void openTarget(Context context, String target) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
    }

    private static void start(Context context, Intent intent) {
        // NEW_TASK lets a context that isn't an activity, such as the application, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}

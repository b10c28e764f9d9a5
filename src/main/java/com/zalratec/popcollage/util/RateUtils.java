/*
 * Builds the store intent for this package's details page, and answers whether the rating guide
 * may show; that answer depends only on DataCallbackManager.isRcSwitchOn.
 */
package com.zalratec.popcollage.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalratec.popcollage.DataCallbackManager;

/**
 * The store's rating page for this app.
 */
public class RateUtils {

    public static Intent getRateIntent(Context context) {
        // The market scheme is handled by the installed store app, with this app's package name as
        // the id.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets a non-activity context start this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** The rating overlay is shown over the store while the rate card is switched on. */
    public static boolean shouldShowRateGuide(Context context) {
        return DataCallbackManager.isRcSwitchOn();
    }
}

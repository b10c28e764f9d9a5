/*
 * Static helpers for connectivity, converting dp to pixels and URL encoding.
 */
package com.elmerex.ad.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The ad SDK's helpers.
 */
public class Utils {

    /** True when a network is connected. */
    public static boolean checkNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns false when the service or the active network is missing, or the network isn't
        // connected.
        return info != null && info.isConnected();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 1.5 gives 4.5 + 0.5, which is 5. A negative value rounds toward zero: -1 dp at 1.0 gives
        // 0.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String encode(String value) {
        try {
            // Spaces become '+'. UTF-8 is always supported in Java, so the fallback branch doesn't
            // run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}

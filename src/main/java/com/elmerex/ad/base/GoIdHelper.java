/*
 * Returns a random UUID kept in the ad_sdk preferences under goid, creating and saving it on the
 * first call. The method is synchronized, so two first calls can't produce different ids.
 */
package com.elmerex.ad.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The ad SDK's own id of this install, made once and kept.
 */
public class GoIdHelper {

    public static synchronized String getGoId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
        String id = prefs.getString("goid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("goid", id).apply();
        }
        return id;
    }
}

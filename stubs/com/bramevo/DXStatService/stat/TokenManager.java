package com.bramevo.DXStatService.stat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the stat service's token: a random token made once on this device and kept.
 */
public class TokenManager {

    public static synchronized String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("stat_token", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}

/*
 * Handles the install-referrer broadcast. It first passes the stats token to the f.a() client and
 * forwards the intent to InstallReferrerReceiver. Then, for the INSTALL_REFERRER action with a
 * non-empty referrer, it marks the install non-organic unless the referrer contains
 * "utm_medium=organic" in any letter case. In that case it also reports the referrer and saves it
 * in AdPrefs.
 */
package com.zalratec.popcollage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.appsflyer.f;
import com.ipl.iplclient.receiver.InstallReferrerReceiver;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.StatsLogger;
import com.bramevo.DXStatService.stat.TokenManager;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        f.a().a(false);
        f.a().d(TokenManager.getToken(context));
        new InstallReferrerReceiver().onReceive(context, intent);
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            String referrer = intent.getStringExtra("referrer");
            if (!TextUtils.isEmpty(referrer)) {
                // Lower-casing first makes "UTM_MEDIUM=Organic" count as organic too; a null or
                // empty referrer skips marking, reporting and saving.
                if (!referrer.toLowerCase().contains("utm_medium=organic")) {
                    AdPrefs.markNonOrganic();
                }
                StatsLogger.reportReferrer(referrer);
                AdPrefs.saveReferrer(referrer);
            }
        }
    }
}

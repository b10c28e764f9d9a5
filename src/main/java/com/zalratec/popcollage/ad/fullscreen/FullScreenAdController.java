/*
 * Decides when the full-screen ad may be loaded and when it may be shown, using remote settings
 * chosen by whether the install is organic, plus display times and counts kept in AdPrefs.
 * showIfReady runs the quiet check and asks FullScreenAdManager to fill its cache. showAd runs the
 * reporting check, which also needs a cached ad, then launches FullScreenAdActivity and records
 * the display time and daily count. Later checks on both paths read the time and count that showAd
 * writes.
 */
package com.zalratec.popcollage.ad.fullscreen;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.common.time.TimeProvider;
import com.zalratec.popcollage.DataCallbackManager;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.AppLog;
import com.zalratec.popcollage.utils.StatsLogger;
import com.elmerex.ad.base.Utils;

public class FullScreenAdController {
    private final FullScreenAdManager adManager;
    private final Context context;

    private static FullScreenAdController instance;

    private FullScreenAdController(Context context) {
        // Keeping only the application context lets the singleton hold it for the process lifetime
        // and start activities without an activity.
        this.context = context.getApplicationContext();
        adManager = FullScreenAdManager.getInstance();
    }

    public static FullScreenAdController getInstance() {
        if (instance == null) {
            synchronized (FullScreenAdController.class) {
                if (instance == null) {
                    instance = new FullScreenAdController(PopCollageApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Only fills the ad cache; nothing is shown, and no report is sent when a gate fails.
     */
    public void showIfReady() {
        if (canShowAd()) {
            adManager.fill();
        }
    }

    /**
     * Gates loading on the switch being on, the protection period being over, the interval since
     * the last display, the daily count being under the limit and the network being up. It does
     * not check whether an ad is already cached.
     */
    private boolean canShowAd() {
        boolean canShow = false; // 用于loadAd
        boolean isOrganic = AdPrefs.isOrganic();
        if (!DataCallbackManager.isFullScreenAdEnabled(isOrganic)) {
            AppLog.debug("FullScreenAdController", "isOrganic = " + isOrganic + " ,full screen ad switch is off");
            return canShow;
        }

        int proTime = DataCallbackManager.getFullScreenAdProtectHours(isOrganic);
        AppLog.debug("FullScreenAdController", "proTime : " + proTime);
        if ((proTime * DateUtils.HOUR_IN_MILLIS) > TimeProvider.getInstance().getTimeSinceInstall()) {
            AppLog.debug("FullScreenAdController", "isOrganic = " + isOrganic + " ,full screen in protect time, protime = " + proTime);
            return canShow;
        }

        long lastShownTime = AdPrefs.getFullScreenAdLastShowTime();
        int intervalHours = DataCallbackManager.getFullScreenAdIntervalHours(isOrganic);
        AppLog.debug("FullScreenAdController", "intervalTime : " + intervalHours);
        // A lastShownTime of 0 means no display was recorded, so the interval is skipped. With
        // intervalHours 2 and a display 90 minutes ago, 5,400,000 ms is below 7,200,000 ms and the
        // gate fails.
        if ((lastShownTime > 0) && (System.currentTimeMillis() - lastShownTime < (intervalHours * DateUtils.HOUR_IN_MILLIS))) {
            return canShow;
        }

        int showLimit = DataCallbackManager.getFullScreenAdShowLimit(isOrganic);
        // Only the count is zeroed for a stale day; the day start is restarted by showAd.
        if (System.currentTimeMillis() - AdPrefs.getFullScreenAdShowDayStart() > DateUtils.DAY_IN_MILLIS) {
            AdPrefs.setFullScreenAdShowCount(0);
        }
        int showCount = AdPrefs.getFullScreenAdShowCount();
        if (showLimit <= showCount) {
            AppLog.debug("FullScreenAdController", "isOrganic = " + isOrganic + " ,full screen in show limit, showLimit = " + showLimit + " ,showCount = " + showCount);
            return canShow;
        }

        if (!Utils.checkNetWork(context)) {
            AppLog.debug("FullScreenAdController", "isOrganic = " + isOrganic + " ,full screen network is not avaialble");
            return canShow;
        }
        canShow = true;

        return canShow;
    }

    /**
     * Runs the same gates as canShowAd, with the limit checked before the interval, plus a final
     * check that the manager holds a cached ad. Each failure reports its own value under "fsaccp",
     * so refused shows can be counted by reason.
     */
    private boolean canShowAdWithReport() {
        boolean canShow = false;
        boolean isOrganic = AdPrefs.isOrganic();
        if (!DataCallbackManager.isFullScreenAdEnabled(isOrganic)) {
            AppLog.debug("FullScreenAdController", "isOrganic = " + isOrganic + " ,full screen ad switch is off");
            StatsLogger.reportValue("fsaccp", "fsasfp1");
            return canShow;
        }

        int proTime = DataCallbackManager.getFullScreenAdProtectHours(isOrganic);
        AppLog.debug("FullScreenAdController", "proTime : " + proTime);
        if ((proTime * DateUtils.HOUR_IN_MILLIS) > TimeProvider.getInstance().getTimeSinceInstall()) {
            AppLog.debug("FullScreenAdController", "isOrganic = " + isOrganic + " ,full screen in protect time, protime = " + proTime);
            StatsLogger.reportValue("fsaccp", "fsasfp2");
            return canShow;
        }

        int showLimit = DataCallbackManager.getFullScreenAdShowLimit(isOrganic);
        if (System.currentTimeMillis() - AdPrefs.getFullScreenAdShowDayStart() > DateUtils.DAY_IN_MILLIS) {
            AdPrefs.setFullScreenAdShowCount(0);
        }
        int showCount = AdPrefs.getFullScreenAdShowCount();
        if (showLimit <= showCount) {
            AppLog.debug("FullScreenAdController", "isOrganic = " + isOrganic + " ,full screen in show limit, showLimit = " + showLimit + " ,showCount = " + showCount);
            StatsLogger.reportValue("fsaccp", "fsasfp3");
            return canShow;
        }

        long lastShownTime = AdPrefs.getFullScreenAdLastShowTime();
        int intervalHours = DataCallbackManager.getFullScreenAdIntervalHours(isOrganic);
        AppLog.debug("FullScreenAdController", "intervalTime : " + intervalHours);
        if ((lastShownTime > 0) && (System.currentTimeMillis() - lastShownTime < (intervalHours * DateUtils.HOUR_IN_MILLIS))) {
            StatsLogger.reportValue("fsaccp", "fsasfp4");
            return canShow;
        }

        if (!Utils.checkNetWork(context)) {
            AppLog.debug("FullScreenAdController", "isOrganic = " + isOrganic + " ,full screen network is not avaialble");
            StatsLogger.reportValue("fsaccp", "fsasfp5");
            return canShow;
        }

        // This is the only gate that needs a loaded ad, so showIfReady can fill the cache even
        // when this check would fail.
        if (!adManager.isAdReady()) {
            AppLog.debug("FullScreenAdController", "ad not loaded");
            StatsLogger.reportValue("fsaccp", "fsasfp6");
            return canShow;
        }
        canShow = true;

        return canShow;
    }

    public void showAd(String fromSource) {
        if (canShowAdWithReport()) {
            Intent intent = new Intent(context, FullScreenAdActivity.class);
            intent.putExtra("mFrom", fromSource);
            // NEW_TASK is needed because context is the application context, not an activity;
            // CLEAR_TOP keeps a second instance from being stacked on a running one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);

            // The show time and count are saved as soon as the activity is started, whether or not
            // it then displays anything.
            AdPrefs.saveFullScreenAdShowTime();
            // update show number of one day
            int showCount = 1;
            // Uses the same day rollover as the enter ad: past a day the day start is restarted
            // and this display is 1, otherwise the count grows by one, so 2 becomes 3.
            if (System.currentTimeMillis() - AdPrefs.getFullScreenAdShowDayStart() > DateUtils.DAY_IN_MILLIS) {
                AdPrefs.resetFullScreenAdShowDay();
            } else {
                showCount = AdPrefs.getFullScreenAdShowCount() + 1;
            }
            AdPrefs.setFullScreenAdShowCount(showCount);
        }
    }
}

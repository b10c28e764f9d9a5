/*
 * Loads the enter ad through a single DuNativeAd bound to the enter placement, but only after a
 * chain of gates passes: the remote switch, a protection period after install, a per-day display
 * limit and network availability. Each failing gate logs, reports its own value under "eacp" and
 * returns without loading or calling the listener. EnterAdActivity later reads the ad through
 * getAdData and keeps the daily count that the limit gate reads.
 */
package com.zalratec.popcollage.ad.enter;

import android.content.Context;
import android.text.format.DateUtils;

import com.common.time.TimeProvider;
import com.zalratec.popcollage.AdConfigIds;
import com.zalratec.popcollage.DataCallbackManager;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.StatsLogger;
import com.elmerex.ad.DuAdListener;
import com.elmerex.ad.DuNativeAd;
import com.elmerex.ad.base.LogHelper;
import com.elmerex.ad.base.Utils;
import com.elmerex.ad.entity.strategy.NativeAd;

public class EnterAdController {
    private final Context context;
    private DuNativeAd duNativeAd;

    private static EnterAdController instance;

    private EnterAdController() {
        this.context = PopCollageApplication.getInstance();
        this.duNativeAd = new DuNativeAd(context, AdConfigIds.enterPlacementId);
    }

    /**
     * Lazily creates the singleton with double-checked locking; it holds the application instance
     * as its context.
     */
    public static EnterAdController getInstance() {
        if (instance == null) {
            synchronized (EnterAdController.class) {
                if (instance == null) {
                    instance = new EnterAdController();
                }
            }
        }
        return instance;
    }

    public void loadAd(DuAdListener listener) {
        if (listener == null) {
            // A null listener is rejected with IllegalArgumentException before any gate runs.
            throw new IllegalArgumentException();
        }
        boolean isOrganic = AdPrefs.isOrganic();
        if (!DataCallbackManager.isEnterAdEnabled(isOrganic)) {
            LogHelper.d("EnterAdController", "isOrganic = " + isOrganic + " ,exit ad switch is off");
            StatsLogger.reportValue("eacp", "easfp1");
            return;
        }

        int proTime = DataCallbackManager.getEnterAdProtectHours(isOrganic);
        // Hours are multiplied by the long HOUR_IN_MILLIS, so the product is a long and does not
        // overflow int; with proTime 24 loading waits until 86,400,000 ms have passed since
        // install.
        if ((proTime * DateUtils.HOUR_IN_MILLIS) > TimeProvider.getInstance().getTimeSinceInstall()) {
            LogHelper.d("EnterAdController", "isOrganic = " + isOrganic + " ,exit in protect time, protime = " + proTime);
            StatsLogger.reportValue("eacp", "easfp2");
            return;
        }

        int showLimit = DataCallbackManager.getEnterAdShowLimit(isOrganic);
        LogHelper.d("EnterAdController", "showLimit " + showLimit);
        // A stale day only zeroes the count here; the day start itself is restarted by
        // EnterAdActivity on the next display.
        if (System.currentTimeMillis() - AdPrefs.getEnterAdShowDayStart() > DateUtils.DAY_IN_MILLIS) {
            AdPrefs.setEnterAdShowCount(0);
        }
        int showCount = AdPrefs.getEnterAdShowCount();
        LogHelper.d("EnterAdController", "showCount " + showCount);
        // A limit of 0 or less blocks loading entirely.
        if (showLimit <= showCount) {
            LogHelper.d("EnterAdController", "isOrganic = " + isOrganic + " ,exit in show limit, showLimit = " + showLimit + " ,showCount = " + showCount);
            StatsLogger.reportValue("eacp", "easfp3");
            return;
        }

        if (!Utils.checkNetWork(PopCollageApplication.getInstance())) {
            LogHelper.d("EnterAdController", "no net work");
            StatsLogger.reportValue("eacp", "easfp4");
            return;
        }

        // The listener replaces any earlier one on the shared DuNativeAd just before the load
        // starts.
        duNativeAd.setMobulaAdListener(listener);
        duNativeAd.load();
    }

    public NativeAd getAdData() {
        return duNativeAd.getDuAdData();
    }
}

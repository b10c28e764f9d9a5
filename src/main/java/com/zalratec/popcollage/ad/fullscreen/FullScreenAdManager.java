/*
 * Holds the one DuNativeAd for the full-screen placement. FullScreenAdController fills it, and
 * FullScreenAdActivity reads its cached ad and asks for a card view. An ad counts as ready when
 * the cache total reported by getTotal is above zero.
 */
package com.zalratec.popcollage.ad.fullscreen;

import android.content.Context;

import com.zalratec.popcollage.AdConfigIds;
import com.zalratec.popcollage.PopCollageApplication;
import com.elmerex.ad.DuNativeAd;
import com.elmerex.ad.entity.strategy.NativeAd;
import com.adsdk.outerads.ad.view.BaseCardView;

public class FullScreenAdManager {
    private DuNativeAd duNativeAd;
    private Context context;

    private volatile boolean adReady = true;

    private static FullScreenAdManager instance;

    private FullScreenAdManager(Context context, int placementId) {
        this.context = context;
        this.duNativeAd = new DuNativeAd(this.context, placementId, 1);
    }

    public static FullScreenAdManager getInstance() {
        // Every call takes the class lock, so the singleton is created once even when threads
        // race.
        synchronized (FullScreenAdManager.class) {
            if (instance == null) {
                instance = new FullScreenAdManager(PopCollageApplication.getInstance(), AdConfigIds.fullScreenPlacementId);
            }
        }
        return instance;
    }

    public void fill() {
        duNativeAd.fill();
    }

    public DuNativeAd getDuNativeAd() {
        return duNativeAd;
    }

    public BaseCardView createCardView(NativeAd ad) {
        // Returns whatever the outer ads call yields for this context, the FULLSCREEN value and
        // the ad; FullScreenAdActivity closes when the result is null.
        return com.bramevo.outerads.ad.a.b_2.a(context, com.bramevo.outerads.ad.a.a_2.a_3.FULLSCREEN, ad);
    }

    public boolean isAdReady() {
        return getDuNativeAd().getTotal() > 0;
    }
}

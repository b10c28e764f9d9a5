/*
 * Keeps one native-ad holder per placement id. getInstance creates and caches it, load requests an
 * ad, and createCardView hands the cached ad to a new BaseCardView and requests the next one.
 */
package com.zalratec.popcollage.resultpage.ad;

import android.content.Context;
import android.util.SparseArray;

import com.elmerex.ad.DuNativeAd;
import com.zalratec.popcollage.PopCollageApplication;

/**
 * One ad placement: preloads its ad and builds the card that shows it.
 */
public class AdManager {
    /**
     * Keyed by placement id. SparseArray is not thread-safe, so getInstance is synchronized.
     */
    private static final SparseArray<AdManager> managers = new SparseArray<AdManager>();
    private final Context context;
    private final DuNativeAd nativeAd;

    private AdManager(int placementId) {
        // The application context, so a cached manager never holds an Activity.
        context = PopCollageApplication.getInstance();
        nativeAd = new DuNativeAd(context, placementId, 1);
    }

    public static synchronized AdManager getInstance(int placementId) {
        AdManager manager = managers.get(placementId);
        if (manager == null) {
            manager = new AdManager(placementId);
            managers.put(placementId, manager);
        }
        return manager;
    }

    /** Preloads an ad. */
    public void load() {
        nativeAd.fill();
    }

    /** A card with the preloaded ad, which it takes and loads the next; empty where none was loaded. */
    public BaseCardView createCardView(AdPlacements.Placement placement, AdCardStyle style) {
        // The cached ad is taken before load runs, so this card gets the earlier ad; a null ad
        // yields an empty card.
        BaseCardView card = new BaseCardView(context, nativeAd.getCacheAd());
        load();
        return card;
    }
}

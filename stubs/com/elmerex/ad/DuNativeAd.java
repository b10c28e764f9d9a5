package com.elmerex.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elmerex.ad.admob.NativeAdAMWrapper;
import com.elmerex.ad.base.DuAdNetwork;
import com.elmerex.ad.entity.strategy.NativeAd;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Stand-in for the ad network's native ad slot. It never reaches the network: a placement that
 * the configuration given to DuAdNetwork.init names loads a placeholder ad of the source and
 * channel the configuration gives it; any other placement fails with NO_FILL.
 */
public class DuNativeAd {
    private final int placementId;
    private final int cacheSize;
    private final LinkedList<NativeAd> cache = new LinkedList<NativeAd>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DuAdListener listener;
    private NativeAd loaded;

    public DuNativeAd(Context context, int placementId) {
        this(context, placementId, 1);
    }

    public DuNativeAd(Context context, int placementId, int cacheSize) {
        this.placementId = placementId;
        this.cacheSize = cacheSize;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    private NativeAd create() {
        JSONObject placement = DuAdNetwork.getPlacement(placementId);
        if (placement == null) {
            return null;
        }
        return new NativeAdAMWrapper(placement.optString("source"), placement.optInt("channel"));
    }

    public void load() {
        final NativeAd ad = create();
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = ad;
                if (listener == null) {
                    return;
                }
                if (ad == null) {
                    listener.onError(DuNativeAd.this, AdError.NO_FILL);
                } else {
                    listener.onAdLoaded(DuNativeAd.this);
                }
            }
        });
    }

    public NativeAd getDuAdData() {
        return loaded;
    }

    /** Fills the cache up to its size. */
    public void fill() {
        while (cache.size() < cacheSize) {
            NativeAd ad = create();
            if (ad == null) {
                return;
            }
            cache.add(ad);
        }
    }

    /** Takes the oldest cached ad, or null. */
    public NativeAd getCacheAd() {
        return cache.poll();
    }

    public int getTotal() {
        return cache.size();
    }
}

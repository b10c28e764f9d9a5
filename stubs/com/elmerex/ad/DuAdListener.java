package com.elmerex.ad;

/**
 * Stand-in for the ad network's load listener.
 */
public interface DuAdListener {
    void onError(DuNativeAd ad, AdError error);

    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);
}

package com.google.android.gms.ads;

/**
 * Stand-in for the old mobile-ads interstitial: it is loaded, and showing it counts.
 */
public class InterstitialAd {
    public int shown;

    public boolean isLoaded() {
        return true;
    }

    public void show() {
        shown++;
    }
}

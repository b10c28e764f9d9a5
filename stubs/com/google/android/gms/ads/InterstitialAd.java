package com.google.android.gms.ads;

/**
 * Stand-in for the old mobile-ads interstitial: it is loaded, and showing it shows nothing.
 */
public class InterstitialAd {

    /**
     * Always true and show() displays nothing here, unlike the mobile-ads SDK, where an
     * interstitial is loaded only after its request succeeds.
     */
    public boolean isLoaded() {
        return true;
    }

    public void show() {
    }
}

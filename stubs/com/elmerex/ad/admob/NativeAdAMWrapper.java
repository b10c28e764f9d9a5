package com.elmerex.ad.admob;

import com.elmerex.ad.entity.strategy.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Stand-in for the ad network's placeholder ad of a source and channel; an "admobis" ad carries
 * a loaded interstitial, an AdMob (channel 4) ad an install ad.
 */
public class NativeAdAMWrapper implements NativeAd {

    public static class Holder {
        public NativeAppInstallAd mNativeAppInstallAd;
        public NativeContentAd mNativeContentAd;
    }

    private final String sourceType;
    private final int channel;
    private final Holder holder = new Holder();
    private final Object realData;

    public NativeAdAMWrapper(String sourceType, int channel) {
        this.sourceType = sourceType;
        this.channel = channel;
        holder.mNativeAppInstallAd = new NativeAppInstallAd();
        realData = "admobis".equals(sourceType) ? new InterstitialAd() : holder;
    }

    public boolean isInstallAd() {
        return holder.mNativeAppInstallAd != null;
    }

    public boolean isContentAd() {
        return holder.mNativeContentAd != null;
    }

    public Holder getAdmobNativeAd() {
        return holder;
    }

    public int getAdmobAdType() {
        return channel == 4 ? (isInstallAd() ? 1 : 0) : -1;
    }

    public String getAdTitle() {
        return "Ad";
    }

    public String getAdBody() {
        return "A placeholder ad of " + sourceType;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getAdIconUrl() {
        return null;
    }

    public String getAdCoverImageUrl() {
        return null;
    }

    public String getSourceType() {
        return sourceType;
    }

    public int getAdChannelType() {
        return channel;
    }

    public Object getRealData() {
        return realData;
    }
}

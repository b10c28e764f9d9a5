package com.elmerex.ad.entity.strategy;

/**
 * Stand-in for the ad network's native ad.
 */
public interface NativeAd {
    int getAdmobAdType();

    String getAdTitle();

    String getAdBody();

    String getAdCallToAction();

    String getAdIconUrl();

    String getAdCoverImageUrl();

    String getSourceType();

    int getAdChannelType();

    Object getRealData();
}

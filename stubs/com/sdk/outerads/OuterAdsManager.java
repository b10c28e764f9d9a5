package com.sdk.outerads;

/**
 * Stand-in for the outer-ads SDK's config receiver: takes the config.
 */
public class OuterAdsManager {
    private static final OuterAdsManager instance = new OuterAdsManager();

    public static OuterAdsManager getInstance() {
        return instance;
    }

    public void updateConfig(String json) {
    }
}

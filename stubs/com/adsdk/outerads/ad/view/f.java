package com.adsdk.outerads.ad.view;

/**
 * Stand-in for the outer-ads SDK's card click callback.
 */
public interface f {
    void a();
}

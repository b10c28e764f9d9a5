/*
 * isEnabled returns AdConfigIds.IS_PROD, so the optional SDK features follow that one build flag.
 */
package com.zalratec.popcollage.utils;

import com.zalratec.popcollage.AdConfigIds;

/**
 * The optional SDK features (install info, attribution, emergency): on in production builds.
 */
public class FeatureFlags {

    public static boolean isEnabled() {
        return AdConfigIds.IS_PROD;
    }
}

package com.google.android.gms.ads.formats;

/**
 * Stand-in for the old mobile-ads native ad type.
 */
public class NativeContentAd extends NativeAd {
}

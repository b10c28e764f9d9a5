package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the old mobile-ads native ad view: keeps its asset views and ad.
 */
public class NativeAdView extends FrameLayout {
    public View headlineView, bodyView, imageView, callToActionView, iconView, logoView;
    public NativeAd nativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setLogoView(View view) {
        logoView = view;
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}

package com.bramevo.outerads.ad.a;

import android.content.Context;

import com.adsdk.outerads.ad.view.BaseCardView;
import com.elmerex.ad.entity.strategy.NativeAd;

/**
 * Stand-in for the outer-ads SDK's card factory.
 */
public class b_2 {

    public static BaseCardView a(Context context, a_2.a_3 kind, NativeAd ad) {
        return ad == null ? null : new com.bramevo.outerads.ad.view.a_2(context, ad);
    }
}

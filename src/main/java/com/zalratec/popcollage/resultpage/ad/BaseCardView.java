/*
 * Shows a native ad's title and body as two stacked text views; with a null ad it stays an empty
 * vertical layout.
 */
package com.zalratec.popcollage.resultpage.ad;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmerex.ad.entity.strategy.NativeAd;

/**
 * A native ad as a card: its title and text; empty where no ad was loaded.
 */
public class BaseCardView extends LinearLayout {
    private NativeAd ad;

    public BaseCardView(Context context, NativeAd ad) {
        super(context);
        this.ad = ad;
        setOrientation(VERTICAL);
        if (ad != null) {
            // Title at 16 and body at 13, in setTextSize's default scaled-pixel unit, both in one
            // fixed opaque colour.
            addText(ad.getAdTitle(), 16);
            addText(ad.getAdBody(), 13);
        }
    }

    private void addText(String text, int size) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(0xFF212121);
        addView(view);
    }

    /** Lets go of the ad and its views. */
    public void destroy() {
        ad = null;
        // Afterwards the card shows nothing and cannot show the ad again.
        removeAllViews();
    }
}

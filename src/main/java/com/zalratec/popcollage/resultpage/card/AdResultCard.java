/*
 * Builds a result-page card that holds one ad view, and frees that ad view when the card is
 * destroyed. The ad view is requested from the result placement's AdManager in the inner
 * single-item style. It is placed full width in the layout's ad container.
 */
package com.zalratec.popcollage.resultpage.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalratec.popcollage.AdConfigIds;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.resultpage.ad.AdCardStyle;
import com.zalratec.popcollage.resultpage.ad.AdManager;
import com.zalratec.popcollage.resultpage.ad.AdPlacements;
import com.zalratec.popcollage.resultpage.ad.BaseCardView;

public class AdResultCard extends ResultCard {

    BaseCardView adView;
    private View cardView;

    public AdResultCard(Context context) {
        super(context);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The view is built once per card, so repeated createView calls return the same view and
        // request only one ad view from AdManager.
        if (cardView == null) {
            cardView = inflater.inflate(R.layout.ydfkbl_tczd_cp_vcyp_bceukl, null);
            adView = AdManager.getInstance(AdConfigIds.resultPlacementId).createCardView(AdPlacements.Placement.NEWRESULTCARD, AdCardStyle.INNER_SINGLE);
            RelativeLayout container = (RelativeLayout) cardView.findViewById(R.id.ad_layout);
            container.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }

        return cardView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adView stays null when createView never ran, so only an ad view that was actually
        // created is destroyed.
        if (adView != null) {
            adView.destroy();
        }
    }
}

/*
 * Displays the full-screen ad that FullScreenAdManager has cached. It either shows an AdMob
 * interstitial directly or places a card in its own layout with a close button. The launching
 * intent's "mFrom" extra is carried into every report. The activity closes when no ad or card is
 * available, when the card callback fires, on the close button and on every pause, so each launch
 * shows at most one ad.
 */
package com.zalratec.popcollage.ad.fullscreen;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.utils.AppLog;
import com.zalratec.popcollage.utils.StatsLogger;
import com.elmerex.ad.entity.strategy.NativeAd;
import com.adsdk.outerads.ad.view.BaseCardView;
import com.adsdk.outerads.ad.view.f;

import org.json.JSONException;
import org.json.JSONObject;

/** Activity that shows Full screen ad. */
public class FullScreenAdActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout container;
    /**
     * Source tag from the intent's "mFrom" extra; it stays null when the activity finishes for
     * lack of an ad.
     */
    private String fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debug("FullScreenAdActivity", "onCreate");

        FullScreenAdManager adManager = FullScreenAdManager.getInstance();

        // The cache is read again here even though showAd checked isAdReady, and the null check
        // covers a cache that has emptied since.
        final NativeAd nativeAd = adManager.getDuNativeAd().getCacheAd();

        if (nativeAd == null) {
            finish();
        } else {
            fromSource = getIntent().getStringExtra("mFrom");

            // admob interstitial ad
            if ("admobis".equals(nativeAd.getSourceType())) {
                // The interstitial shows itself, and this activity sets no content view. onPause
                // then finishes the activity. One that is not loaded closes the activity.
                InterstitialAd interstitialAd = (InterstitialAd) nativeAd.getRealData();
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();

                    // report
                    JSONObject extraInfo = new JSONObject();
                    // The display report is sent only after show() is called, tagged with the
                    // fixed source "admobis" and the caller's source.
                    try {
                        extraInfo.put("fsassp", "admobis");
                        extraInfo.put("fsaspf", fromSource);
                        StatsLogger.report("fsasp", extraInfo);
                    } catch (JSONException e) {
                    }
                } else {
                    finish();
                }
            } else {
                // Any other source is turned into a card by the manager; a null card closes the
                // activity before any layout is set.
                final BaseCardView card = adManager.createCardView(nativeAd);
                if (card == null) {
                    finish();
                } else {
                    setContentView(R.layout.qkbb_fvyddw_cp_cvlmomle);
                    container = (FrameLayout) findViewById(R.id.fragment);
                    findViewById(R.id.close_button).setOnClickListener(this);

                    // The card is placed in the FrameLayout before f() is called on it and before
                    // the display report reads its source type.
                    container.addView(card);
                    card.f();

                    // report
                    JSONObject extraInfo = new JSONObject();
                    try {
                        extraInfo.put("fsassp", card.getSourceType());
                        extraInfo.put("fsaspf", fromSource);
                        StatsLogger.report("fsasp", extraInfo);
                    } catch (JSONException e) {
                    }

                    // report click
                    card.setDXClickListener(new f() {
                        @Override
                        public void a() {
                            JSONObject extraInfo = new JSONObject();
                            try {
                                extraInfo.put("fsacsp", card.getSourceType());
                                extraInfo.put("fsacsf", fromSource);
                                StatsLogger.report("fsacp", extraInfo);
                            } catch (JSONException e) {
                            }
                            FullScreenAdActivity.this.finish();
                        }

                    });
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.debug("FullScreenAdActivity", "onPause");
        // Each pause reports the caller's source under "fsp" before finishing, whether a card or
        // an interstitial was shown.
        StatsLogger.reportValue("fsp", fromSource);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.debug("FullScreenAdActivity", "onDestroy");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_button:
                finish();
                break;
        }
    }
}

/*
 * Renders one AdMob native ad, either the app-install or the content kind, into a card view and
 * reports its display and callback events. The constructor runs b(), which first calls a() to
 * inflate the layout matching c.getAdmobAdType() and register its text and image views with the
 * AdMob ad view. b() then fills those views from c, loads the icon and main image, and finally
 * attaches the AdMob ad object. A type other than 0 or 1 sets renderFailed, after which b() binds
 * nothing and reportAction sends no reports.
 */
package com.zalratec.popcollage.ad.enter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.utils.StatsLogger;
import com.elmerex.ad.admob.NativeAdAMWrapper;
import com.elmerex.ad.base.LogHelper;
import com.elmerex.ad.base.Utils;
import com.elmerex.ad.entity.strategy.NativeAd;
import com.adsdk.outerads.ad.view.BaseCardView;
import com.adsdk.outerads.ad.view.f;

import org.json.JSONObject;

public class AdmobNativeCardView extends BaseCardView {
    private View adView;
    private NativeAppInstallAdView appInstallAdView;
    private NativeContentAdView contentAdView;

    /**
     * Callback handed to setDXClickListener in b(); each call reports the action "cl" through
     * reportAction.
     */
    private f clickListener = new f() {
        @Override
        public void a() {
            reportAction("cl");
        }
    };
    /**
     * Set only in a() when the ad type is neither 0 nor 1; while true, b() skips all binding and
     * reportAction sends nothing, since no layout was inflated.
     */
    private boolean renderFailed = false;

    /**
     * Binding runs inside the constructor, so a card is either fully populated or marked failed as
     * soon as it exists.
     */
    public AdmobNativeCardView(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
        b();
    }

    @Override
    protected void a() {
        // n guards against inflating twice: it becomes true only after a layout is inflated, so a
        // second call does nothing, while an unknown type leaves it false.
        if (!n) {
            // Icon options show the same placeholder drawable while loading, for an empty URI and
            // on failure, decode as RGB_565, and cache on disk but not in memory.
            f = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.o2_pdqckbl_mvuw)
                    .showImageForEmptyUri(R.drawable.o2_pdqckbl_mvuw).showImageOnFail(R.drawable.o2_pdqckbl_mvuw)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .decodingOptions(new BitmapFactory.Options())
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .build();

            // Types 1 and 0 use different layouts and AdMob view classes, but both look up the
            // same five child view IDs into h, k, i, j and l.
            int type = c.getAdmobAdType();
            if (type == 1) {
                adView = inflate(a, R.layout.cpjua_mwflcbb_wdx_bceukl, this);
                appInstallAdView = (NativeAppInstallAdView) adView.findViewById(R.id.google_ad);

                h = (TextView) adView.findViewById(R.id.toolbox_normal_listitem_name);
                k = (ImageView) adView.findViewById(R.id.toolbox_normal_listitem_icon);
                i = (TextView) adView.findViewById(R.id.toolbox_normal_listitem_des);
                j = (TextView) adView.findViewById(R.id.toolbox_normal_listitem_free_btn);
                l = (ImageView) adView.findViewById(R.id.toolbox_normal_list_item_image);
                // Registering each asset view tells the AdMob view which view holds the headline,
                // icon, body, image and call-to-action; this must happen before setNativeAd in
                // b().
                appInstallAdView.setHeadlineView(h);
                appInstallAdView.setIconView(k);
                appInstallAdView.setBodyView(i);
                appInstallAdView.setImageView(l);
                appInstallAdView.setCallToActionView(j);
                n = true;
                // This value is what reportAction later sends as the "type" field.
                b = 1;
            } else if (type == 0) {
                adView = inflate(a, R.layout.cpjua_vuwldwl_wdx_bceukl, this);
                contentAdView = (NativeContentAdView) adView.findViewById(R.id.google_ad);

                h = (TextView) adView.findViewById(R.id.toolbox_normal_listitem_name);
                k = (ImageView) adView.findViewById(R.id.toolbox_normal_listitem_icon);
                i = (TextView) adView.findViewById(R.id.toolbox_normal_listitem_des);
                j = (TextView) adView.findViewById(R.id.toolbox_normal_listitem_free_btn);
                l = (ImageView) adView.findViewById(R.id.toolbox_normal_list_item_image);
                contentAdView.setHeadlineView(h);
                // Content ads register k as the logo view rather than as an icon view.
                contentAdView.setLogoView(k);
                contentAdView.setBodyView(i);
                contentAdView.setCallToActionView(j);
                contentAdView.setImageView(l);
                n = true;
                b = 0;
            } else {
                // 非admob广告类型，ignore
                renderFailed = true;
            }
        }
    }

    @Override
    protected void b() {
        // a() must run first because it assigns h, i, j, k and l; if it set renderFailed, those
        // stay unassigned and the whole block is skipped.
        a();
        if (!renderFailed) {
            f();
            // The "sh" report is sent once per successful bind, which happens from the
            // constructor.
            reportAction("sh");
            h.setText(c.getAdTitle());
            i.setText(c.getAdBody());
            j.setText(c.getAdCallToAction());

            setDXClickListener(clickListener);
            e_3.displayImage(c.getAdIconUrl(), k, f);

            String imageUrl = c.getAdCoverImageUrl();
            LogHelper.d("imageUrl==", imageUrl);
            LogHelper.d("getIconUrl==", c.getAdIconUrl());
            // content ads show the icon url in the image view
            if (c.getAdmobAdType() == 0) {
                imageUrl = c.getAdIconUrl();
            }
            // With a URL present the image view is made visible and loaded with the g options; the
            // listener acts only on a completed load.
            if (imageUrl != null && l != null) {
                l.setVisibility(View.VISIBLE);
                e_3.displayImage(imageUrl, l, g, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Only portrait bitmaps are resized, with the width scaled so the height
                        // corresponds to 162dp. For a 300x600 bitmap on a density-2 screen, 162dp
                        // is 324px, so width = 300 * 324 / 600 = 162px. Multiplying before
                        // dividing keeps integer precision; landscape and square bitmaps keep the
                        // layout from the XML.
                        if (loadedImage != null && loadedImage.getHeight() > loadedImage.getWidth()) {
                            int width = loadedImage.getWidth() * Utils.dip2px(getContext(), 162.0F) / loadedImage.getHeight();
                            // Height fills the parent and weight 1 lets the LinearLayout give this
                            // view a share of the leftover space.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
                            l.setLayoutParams(params);
                            l.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            l.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            } else {
                // A null URL shows a bundled drawable instead.
                l.setImageResource(R.drawable.wdx_ydf_tczd_amz_pdqckbl);
            }

            // The AdMob ad object is attached last, after the asset views were registered in a()
            // and filled above. It is set only when the wrapper's kind matches the inflated view,
            // so a mismatch leaves the view without an ad object.
            if (c != null && c instanceof NativeAdAMWrapper) {
                NativeAdAMWrapper wrapper = (NativeAdAMWrapper) c;
                if (wrapper != null) {
                    if (c.getAdmobAdType() == 1) {
                        if (appInstallAdView != null && wrapper.isInstallAd()) {
                            appInstallAdView.setNativeAd(wrapper.getAdmobNativeAd().mNativeAppInstallAd);
                        }
                    } else if (c.getAdmobAdType() == 0) {
                        if (contentAdView != null && wrapper.isContentAd()) {
                            contentAdView.setNativeAd(wrapper.getAdmobNativeAd().mNativeContentAd);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void a(View view) {

    }

    /**
     * Builds a JSON payload of the ad's source type, the bound type b and the given action, and
     * sends it under "rp_ak". Any exception is printed and swallowed, so reporting never
     * interrupts binding.
     */
    public void reportAction(String action) {
        if (!renderFailed) {
            try {
                JSONObject extraInfo = new JSONObject();
                extraInfo.put("channel", c.getSourceType());
                extraInfo.put("type", b);
                extraInfo.put("action", action);
                LogHelper.d("ResultCard", "Card Report :  " + extraInfo.toString());
                StatsLogger.report("rp_ak", extraInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

/*
 * Shows a rating prompt card that opens the rating screen when tapped and plays a chained sequence
 * of animations on its four images. createView inflates once, picks the Arabic or default set of
 * views, and marks the card as shown. startAnimations only acts after createView has run, because
 * it needs the root view and the locale that createView stores.
 */
package com.zalratec.popcollage.resultpage.card;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalratec.popcollage.DataCallbackManager;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.util.RateUtils;
import com.zalratec.popcollage.utils.StatsLogger;
import com.zalratec.popcollage.util.ToastUtils;
import com.zalratec.popcollage.resultpage.rate.RatingDialogManager;
import com.elmerex.ad.base.Utils;
import com.sdk.resultcard.anim.AnimationEndListener;

import java.util.Locale;

public class RateCard extends ResultCard {

	public ImageView oneImage, fourImage, handleImage, finalImage;
	private View rootView;
	private boolean rateShown;
	private boolean clicked;
	private boolean started;

	private Locale locale;

	public RateCard(Activity context) {
		super(context);
		this.context = context;
	}

	/**
	 * Once createView has set rateShown, the card stays showable whatever the other checks say,
	 * until a tap clears it. Otherwise it needs network, the remote switch on, no earlier rating,
	 * and a stored show count below the remote maximum. For example, with a maximum of 3 and a
	 * stored count of 3, a card not yet shown is refused.
	 */
	@Override
	public boolean canShow() {
		return rateShown || (Utils.checkNetWork(context) && DataCallbackManager.isRcSwitchOn() && !AdPrefs.isRated() && AdPrefs.getRateCardShowCount() < DataCallbackManager.getRcMaxShow());
	}

	@Override
	public View createView(LayoutInflater inflater) {

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ydfkbl_tczd_ycld_vcyp_bceukl, null);

			// The locale is fixed at first inflation, so startAnimations later makes the same
			// Arabic or default choice as the views picked here.
			if (locale == null) {
				locale = Locale.getDefault();
			}

			// Arabic locales use the second set of views
			if (locale.getLanguage().startsWith("ar")) {
				rootView.findViewById(R.id.outer_rly).setVisibility(View.INVISIBLE);
				rootView.findViewById(R.id.outer_rly1).setVisibility(View.VISIBLE);

				finalImage = (ImageView) rootView.findViewById(R.id.final_img1);
				fourImage = (ImageView) rootView.findViewById(R.id.four_img1);
				oneImage = (ImageView) rootView.findViewById(R.id.one_img1);
				handleImage = (ImageView) rootView.findViewById(R.id.handle_img1);
			} else {
				finalImage = (ImageView) rootView.findViewById(R.id.final_img);
				fourImage = (ImageView) rootView.findViewById(R.id.four_img);
				oneImage = (ImageView) rootView.findViewById(R.id.one_img);
				handleImage = (ImageView) rootView.findViewById(R.id.handle_img);
			}

			rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openRate();
				}
			});
			// Marks the card as on screen, which keeps canShow true for this instance.
			rateShown = true;
		}

		return rootView;
	}

	private void openRate() {

		// clicked is never reset, so each card launches the rating screen at most once, however
		// often it is tapped.
		if (clicked) {
			return;
		}

		try {
			// These flags are set before the launch, so a failure in startActivity still leaves
			// the card clicked and the app marked as rated.
			rateShown = false;
			clicked = true;
			AdPrefs.setRated(true);
			context.startActivity(RateUtils.getRateIntent(context));
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("go_rate"));
			StatsLogger.log("rp_rck", "rp_rcck", 1);
			// The guide dialog only appears after the rating intent was started and the go_rate
			// broadcast was sent.
			if (RateUtils.shouldShowRateGuide(context)) {
				RatingDialogManager.getInstance().show();
			}
		} catch (Exception e) {
			ToastUtils.show(R.string.jcyi_pmcbuz_jcyidl_wul_qukwp);
		}
	}

	/**
	 * The chain runs as follows. anim_1 runs on the handle image, and when it ends anim_2 runs on
	 * the handle and anim_3 runs on the one image. When anim_3 ends, the final image appears with
	 * anim_4 while anim_5 runs on the other three images, which are hidden when anim_5 ends.
	 */
	public void startAnimations() {

		if (rootView != null) {
			started = true;
			// Arabic locales get a separate first animation, matching the alternate set of views
			// chosen in createView.
			final Animation anim_1 = AnimationUtils.loadAnimation(context.getApplicationContext(), locale.getLanguage().startsWith("ar") ? R.anim.ycld_gcwp_lycwf_cbtgc_cwmj_cy : R.anim.ycld_gcwp_lycwf_cbtgc_cwmj);
			final Animation anim_2 = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.utlmjmrd_lymzzdy_gcwpbd_fgcid);
			final Animation anim_3 = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.utlmjmrd_lymzzdy_uwdflcy_fvcbd);
			final Animation anim_4 = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.utlmjmrd_lmyzzdy_ukl_cbtgc);
			final Animation anim_5 = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.utlmjmdrd_lymzzdy_gcwpbd_cbtgc_cwmjclmuw);
			AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.utlmjmrd_lymzzdy_lmtf_lycwfbcld);
			// The same anim_5 instance is started on three images, and its end callback hides all
			// three together.
			anim_5.setAnimationListener(new AnimationEndListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					oneImage.setVisibility(View.INVISIBLE);
					fourImage.setVisibility(View.INVISIBLE);
					handleImage.setVisibility(View.INVISIBLE);
				}
			});
			anim_3.setAnimationListener(new AnimationEndListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					finalImage.setVisibility(View.VISIBLE);
					finalImage.startAnimation(anim_4);
					oneImage.startAnimation(anim_5);
					fourImage.startAnimation(anim_5);
					handleImage.startAnimation(anim_5);
				}
			});

			anim_1.setAnimationListener(new AnimationEndListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					handleImage.startAnimation(anim_2);
					oneImage.startAnimation(anim_3);
				}
			});

			// With no handle image, nothing starts and the rest of the chain never runs, although
			// started is already true.
			if (handleImage != null) {
				handleImage.setVisibility(View.VISIBLE);
				handleImage.startAnimation(anim_1);
			}
		}
	}

	/**
	 * Tells callers whether the animation chain has already been started.
	 */
	public boolean isStarted() {
		return started;
	}
}

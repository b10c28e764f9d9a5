/*
 * Checks when the enter ad and the full-screen ad open and what each page shows. Rule configs are
 * delivered as JSON through ConfigNotifier, and the tests read started intents and the pages' view
 * trees. With no config neither ad opens. With a config, the enter ad opens from the home screen
 * until its show limit is used up, and showIfReady must load the full-screen ad before showAd
 * starts its page. A last test calls the ad SDK's parameter, advertising-id and mobile-data
 * helpers.
 */
package com.zalratec.popcollage.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.bramevo.outerads.ad.view.a_2;
import com.elmerex.ad.base.AdvertisingIdClient;
import com.elmerex.ad.base.CommonParams;
import com.elmerex.ad.base.DuAdNetwork;
import com.elmerex.ad.base.MobileDataUtil;
import com.sdk.library.notify.ConfigNotifier;
import com.zalratec.popcollage.AdConfigIds;
import com.zalratec.popcollage.Device;
import com.zalratec.popcollage.HomeActivity;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.ad.enter.AdmobNativeCardView;
import com.zalratec.popcollage.ad.enter.EnterAdActivity;
import com.zalratec.popcollage.ad.fullscreen.FullScreenAdActivity;
import com.zalratec.popcollage.ad.fullscreen.FullScreenAdController;
import com.zalratec.popcollage.ad.fullscreen.FullScreenAdManager;
import com.zalratec.popcollage.utils.AdPrefs;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * en_org_show_limit 1 allows a single show, which the first test uses up.
     */
    private static final String ENTER_ON = "{\"en_org_switch\":true,\"en_org_pro_time\":0,\"en_org_show_limit\":1}";
    /**
     * fs_org_interval_time is what refuses a second full-screen show straight after the first,
     * well before fs_org_show_limit 3 is reached.
     */
    private static final String FULL_SCREEN_ON =
            "{\"fs_org_switch\":true,\"fs_org_pro_time\":0,\"fs_org_show_limit\":3,\"fs_org_interval_time\":1}";

    /**
     * Each call makes a new photo folder and a new HomeActivity, and idles the main looper once so
     * that whatever the home screen posts at start, such as opening the enter ad, has run.
     */
    private HomeActivity homeFromSplash() throws Exception {
        Device.withPhotos();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("is_from", "ImagePicker")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void theEnterAdOpensFromTheSplashWhileItsRulesAllow() throws Exception {
        // No enter config has been delivered yet, so nothing is started.
        assertNull(shadowOf(homeFromSplash()).getNextStartedActivity());

        ConfigNotifier.deliver(AdConfigIds.enterAdConfigId, ENTER_ON);
        Intent ad = shadowOf(homeFromSplash()).getNextStartedActivity();
        assertEquals(EnterAdActivity.class.getName(), ad.getComponent().getClassName());

        EnterAdActivity page = Robolectric.buildActivity(EnterAdActivity.class, ad).setup().get();
        ViewGroup frame = (ViewGroup) page.findViewById(R.id.fragment);
        // The card is the frame's last child; with no placement config given to DuAdNetwork.init
        // it is an AdmobNativeCardView.
        assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof AdmobNativeCardView);
        // Opening the page counts the show, which uses up the limit of 1.
        assertEquals(1, AdPrefs.getEnterAdShowCount());
        page.findViewById(R.id.close_button).performClick();
        assertTrue(page.isFinishing());

        // The day's limit of one is reached.
        assertNull(shadowOf(homeFromSplash()).getNextStartedActivity());
    }

    @Test
    public void theFullScreenAdShowsWhenItsRulesAllowAndNotWithinTheInterval() {
        // Before any config the controller starts nothing.
        FullScreenAdController.getInstance().showAd("from_save");
        assertNull(shadowOf(app).getNextStartedActivity());

        ConfigNotifier.deliver(AdConfigIds.fullScreenConfigId, FULL_SCREEN_ON);
        // showIfReady loads the ad; only once isAdReady is true does showAd start the page,
        // passing its source on as mFrom.
        FullScreenAdController.getInstance().showIfReady();
        assertTrue(FullScreenAdManager.getInstance().isAdReady());
        FullScreenAdController.getInstance().showAd("from_save");
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("from_save", ad.getStringExtra("mFrom"));

        FullScreenAdActivity page = Robolectric.buildActivity(FullScreenAdActivity.class, ad).setup().get();
        ViewGroup frame = (ViewGroup) page.findViewById(R.id.fragment);
        // With no placement config the page puts an a_2 first in its frame.
        assertTrue(frame.getChildAt(0) instanceof a_2);
        page.findViewById(R.id.close_button).performClick();
        assertTrue(page.isFinishing());

        // Loading and showing again at once is refused by the interval, so nothing starts.
        FullScreenAdController.getInstance().showIfReady();
        FullScreenAdController.getInstance().showAd("from_back");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theConfigurationPicksTheCardKindsAndTheInterstitial() throws Exception {
        // The placement config gives the enter placement source dl and the full-screen placement
        // source admobis, and these sources decide which view each page builds.
        DuAdNetwork.init(app, "{\"native\":[{\"pid\":" + AdConfigIds.enterPlacementId + ",\"source\":\"dl\",\"channel\":1},"
                + "{\"pid\":" + AdConfigIds.fullScreenPlacementId + ",\"source\":\"admobis\",\"channel\":4}]}");
        ConfigNotifier.deliver(AdConfigIds.enterAdConfigId, ENTER_ON);
        Intent enter = shadowOf(homeFromSplash()).getNextStartedActivity();
        EnterAdActivity card = Robolectric.buildActivity(EnterAdActivity.class, enter).setup().get();
        ViewGroup frame = (ViewGroup) card.findViewById(R.id.fragment);
        // With source dl, the enter card is an a_2 instead of an AdmobNativeCardView.
        assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof a_2);

        ConfigNotifier.deliver(AdConfigIds.fullScreenConfigId, FULL_SCREEN_ON);
        FullScreenAdController.getInstance().showIfReady();
        FullScreenAdController.getInstance().showAd("from_home");
        Intent full = shadowOf(app).getNextStartedActivity();
        // The interstitial shows itself: the page sets no card of its own.
        FullScreenAdActivity page = Robolectric.buildActivity(FullScreenAdActivity.class, full).setup().get();
        assertNull(page.findViewById(R.id.fragment));
        // Showing the interstitial uses it up, so isAdReady is false again.
        assertFalse(FullScreenAdManager.getInstance().isAdReady());
    }

    @Test
    public void theAdSdkHelpersWork() throws Exception {
        Map<String, String> params = new HashMap<>();
        // The pairs are put in a map so that one name can be looked up.
        for (NameValuePair pair : CommonParams.buildParams(app, "0")) {
            params.put(pair.getName(), pair.getValue());
        }
        assertEquals(app.getPackageName(), params.get("pkg"));
        // No Play services answer here: the ad id is null, read off the main thread.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // The 5 s limit on get fails the test instead of hanging it if the lookup never returns.
        assertNull(worker.submit(() -> AdvertisingIdClient.getAdvertisingInfo(app)).get(5, TimeUnit.SECONDS));
        worker.shutdown();
        // Turning mobile data on through ConnectivityManager reports false in this environment.
        assertFalse(MobileDataUtil.setMobileDataEnabled(
                (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE), true));
    }
}

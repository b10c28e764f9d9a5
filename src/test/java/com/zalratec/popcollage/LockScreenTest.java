/*
 * Checks the lock-screen switch page and the guides that lead the user to it. Outcomes are read
 * from LockScreenManager's flags, the drawable the switch shows, started intents, posted
 * notifications and toasts. A guide stays off until ConfigNotifier.deliver gives it a JSON config
 * with a switch, an interval, a daily cap and a total cap, and its counts are kept in AdPrefs and
 * checked by LockscreenGuideNotifier. Each test runs on a new application, so LockScreenManager
 * and the config store start empty.
 */
package com.zalratec.popcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lockersdk.lockscreen.LockScreenManager;
import com.sdk.library.notify.ConfigNotifier;
import com.zalratec.popcollage.lockscreen.guide.LockscreenGuideDialog;
import com.zalratec.popcollage.lockscreen.guide.LockscreenGuideNotifier;
import com.zalratec.popcollage.utils.AdPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * The application for this test; LockScreenManager.getInstance takes it as its context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the resource id the switch's drawable was created from, which tells apart the
     * drawable for off (ps_luzzbd_aklluw_uqq) and the one for on (ps_luzzbd_aklluw_uw).
     */
    private static int switchShown(LockScreenSettingActivity page) {
        ImageView image = (ImageView) page.findViewById(R.id.setting_switch);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsSwitchTurnsTheLockScreenOnAndOffAndKeepsIt() {
        ActivityController<LockScreenSettingActivity> first = Robolectric.buildActivity(LockScreenSettingActivity.class).setup();
        // The lock screen starts off, so the switch shows the uqq drawable.
        assertEquals(R.drawable.ps_luzzbd_aklluw_uqq, switchShown(first.get()));
        // Opening the page is not the user's choice.
        assertFalse(LockScreenManager.getInstance(app).isSetByUser());
        first.get().findViewById(R.id.setting_switch_layout).performClick();
        assertTrue(LockScreenManager.getInstance(app).isEnabled());
        // The first page is taken down fully before the second is built, so the second page reads
        // its state from LockScreenManager alone.
        first.pause().stop().destroy();

        LockScreenSettingActivity again = Robolectric.buildActivity(LockScreenSettingActivity.class).setup().get();
        // With the lock screen on, the switch shows the uw drawable; turning it off from here is
        // recorded as the user's choice.
        assertEquals(R.drawable.ps_luzzbd_aklluw_uw, switchShown(again));
        again.findViewById(R.id.setting_switch_layout).performClick();
        assertFalse(LockScreenManager.getInstance(app).isEnabled());
        assertTrue(LockScreenManager.getInstance(app).isDisabledByUser());
    }

    @Test
    public void openedFromTheGuideNotificationItTurnsTheLockScreenOn() {
        // extra_from 1 is the extra the guide notification puts on its intent, and opening the
        // page with it turns the lock screen on.
        Intent fromGuide = new Intent(app, LockScreenSettingActivity.class).putExtra("extra_from", 1);
        ActivityController<LockScreenSettingActivity> controller = Robolectric.buildActivity(LockScreenSettingActivity.class, fromGuide).setup();
        LockScreenSettingActivity page = controller.get();
        assertTrue(LockScreenManager.getInstance(app).isEnabled());
        assertEquals(R.drawable.ps_luzzbd_aklluw_uw, switchShown(page));

        // Switched off there, it stays off when the user comes back to the page.
        page.findViewById(R.id.setting_switch_layout).performClick();
        // Stopping and restarting runs the page's start-up path again; it must not turn the lock
        // screen back on, and it redraws the switch as off.
        controller.pause().stop().restart().resume();
        assertFalse(LockScreenManager.getInstance(app).isEnabled());
        assertEquals(R.drawable.ps_luzzbd_aklluw_uqq, switchShown(page));
    }

    @Test
    public void firstBackAtHomeOpensTheExitGuideWhoseButtonEnablesTheLockScreen() throws Exception {
        Device.withPhotos();
        // per_day_num 1 and interval_time 6 are the caps checked below: one show on a day, then no
        // other until the interval has passed.
        ConfigNotifier.deliver(AdConfigIds.exitGuideConfigId,
                "{\"switch\":true,\"interval_time\":6,\"per_day_num\":1,\"total_num\":6}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first back press at home starts an activity whose fragment_name extra names
        // LockscreenGuideDialog, and counts one show in AdPrefs.
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals(LockscreenGuideDialog.class.getName(), guide.getStringExtra("fragment_name"));
        assertEquals(1, AdPrefs.getExitGuideTotalCount());
        // Within the interval and the day's cap, the guide is not due again.
        assertFalse(LockscreenGuideNotifier.isExitGuideDue(System.currentTimeMillis() + 1000));
        // A day on, past the interval, the day's count starts again.
        assertTrue(LockscreenGuideNotifier.isExitGuideDue(System.currentTimeMillis() + 25 * 3600 * 1000L));

        // The guide intent is opened in CommonFragmentActivity, and its window must be wider than
        // half the screen width in pixels.
        CommonFragmentActivity host = Robolectric.buildActivity(CommonFragmentActivity.class, guide).setup().get();
        View window = host.getWindow().getDecorView();
        assertTrue(window.getWidth() > window.getResources().getDisplayMetrics().widthPixels / 2);
        // The enable button turns the lock screen on, shows a toast and closes the guide.
        host.findViewById(R.id.lockscreen_enable_bn).performClick();
        assertTrue(LockScreenManager.getInstance(app).isEnabled());
        assertEquals(app.getString(R.string.vubbczd_jcfldy_buvi_fvyddw_flcyldp), ShadowToast.getTextOfLatestToast());
        assertTrue(host.isFinishing());
    }

    @Test
    public void guideNotificationIsPostedWithinItsCapsAndOpensTheSettings() {
        // per_day_num 2 allows two posts in a day, but interval_time 6 is what refuses the second
        // try made straight after the first.
        ConfigNotifier.deliver(AdConfigIds.notifyGuideConfigId,
                "{\"switch\":true,\"protect_time\":0,\"interval_time\":6,\"per_day_num\":2,\"total_num\":6}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(nm);
        LockscreenGuideNotifier.tryPostNotification();
        // The guide is posted under notification id 105.
        Notification posted = notifications.getNotification(105);
        assertNotNull(posted);

        // Cancelling everything first means a second post could only show up as a new notification
        // 105.
        nm.cancelAll();
        LockscreenGuideNotifier.tryPostNotification();
        assertNull(notifications.getNotification(105));

        // The saved intent in the PendingIntent opens the settings page with extra_from 1, the
        // case the second test covers.
        Intent opened = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(LockScreenSettingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("extra_from", 0));
    }

    @Test
    public void dialogGuideOpensWithinItsCaps() {
        // With no config delivered the dialog guide is off and starts nothing.
        LockscreenGuideNotifier.tryShowDialogGuide(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        ConfigNotifier.deliver(AdConfigIds.tableGuideConfigId,
                "{\"switch\":true,\"protect_time\":0,\"interval_time\":10,\"per_day_num\":2,\"total_num\":6}");
        LockscreenGuideNotifier.tryShowDialogGuide(app);
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(LockscreenGuideDialog.class.getName(), guide.getStringExtra("fragment_name"));
        // A second try at once is refused by interval_time 10, though per_day_num 2 is not yet
        // used up.
        LockscreenGuideNotifier.tryShowDialogGuide(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

/*
 * Robolectric tests of app start-up: the splash timing and hand-off to HomeActivity, the SDK and
 * alarm set-up done when the process starts, the alive-alarm receiver, the install-referrer
 * receiver and the remote configs read through DataCallbackManager. The start-up checks read state
 * left by the application object Robolectric creates for the test, so they need no set-up of their
 * own. Configs are delivered through ConfigNotifier.deliver and read back with the boolean
 * argument false.
 */
package com.zalratec.popcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elmerex.ad.base.DuAdNetwork;
import com.lockersdk.lockscreen.LockScreenManager;
import com.sdk.library.notify.ConfigNotifier;
import com.zalratec.popcollage.utils.AdPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashHandsOnToHomeAfter1200ms() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 1100 ms the splash is still open; 200 ms more, 1300 in all, passes the 1200 ms delay
        // and starts home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is told it was opened from "ImagePicker".
        assertEquals("ImagePicker", home.getStringExtra("is_from"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void processStartSetsUpTheSdksAndTheAliveAlarm() {
        LockScreenManager lockScreen = LockScreenManager.getInstance(app);
        assertNotNull(lockScreen.dataSource);
        // Start-up registers three lock-screen cards and a placement for the enter ad.
        assertEquals(3, lockScreen.cards.size());
        assertNotNull(DuAdNetwork.getPlacement(AdConfigIds.enterPlacementId));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        long in = alarms.getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        // The alarm must fall due more than 11 and at most 12 hours from now, so a 12-hour alarm
        // passes even after a little time has gone by.
        assertTrue(in > 11 * 3600 * 1000L && in <= 12 * 3600 * 1000L);
    }

    @Test
    public void aliveAlarmRearmsItself() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(am);
        // Cleared first, so the count below counts only what onReceive schedules.
        alarms.getScheduledAlarms().clear();
        new AliveBroadcastReceiver().onReceive(app, new Intent("alarm_receiver"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        new AliveBroadcastReceiver().onReceive(app, new Intent("other"));
        // The count stays at one: another action adds no alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void installReferrerMarksNonOrganicUnlessOrganic() {
        Intent organic = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=store&utm_medium=Organic");
        new InstallReceiver().onReceive(app, organic);
        // A referrer whose utm_medium is Organic marks the install organic.
        assertTrue(AdPrefs.isOrganic());

        Intent paid = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=ads&utm_medium=cpc");
        new InstallReceiver().onReceive(app, paid);
        // Any other medium clears the flag and keeps the raw referrer in ad_prefs.
        assertFalse(AdPrefs.isOrganic());
        assertEquals("utm_source=ads&utm_medium=cpc",
                app.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE).getString("referrer", null));
    }

    @Test
    public void deliveredRemoteConfigIsStoredAndReadBack() {
        ConfigNotifier.deliver(AdConfigIds.enterAdConfigId,
                "{\"en_switch\":true,\"en_show_limit\":2,\"en_pro_time\":-1}");
        // The switch and the show limit come straight from the delivered JSON.
        assertTrue(DataCallbackManager.isEnterAdEnabled(false));
        assertEquals(2, DataCallbackManager.getEnterAdShowLimit(false));
        // A negative time keeps the default.
        assertEquals(0, DataCallbackManager.getEnterAdProtectHours(false));

        // A config cached before an upgrade is applied at the start.
        ConfigNotifier.deliver(AdConfigIds.rcConfigId, "{\"rc_sw\":true,\"rc_max_show\":5}");
        // loadConfigs applies the delivered rc config, after which its switch and max show are
        // read.
        DataCallbackManager.loadConfigs();
        assertTrue(DataCallbackManager.isRcSwitchOn());
        assertEquals(5, DataCallbackManager.getRcMaxShow());
    }
}

/*
 * Application class that sets up statistics, ad libraries, lock-screen and swipe features at
 * start-up. onCreate records the instance, but does the rest only when the process name equals the
 * package name and isMainProcess agrees. In that process it reads the new-install-or-upgrade flag
 * first, then initialises statistics and ads, registers data callbacks and arms the 12-hour alive
 * alarm. Last, it caches the stats token. The static instance and mainHandler are shared through
 * getInstance and postDelayed.
 */
package com.zalratec.popcollage;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.dl.shell.scenerydispatcher.g;
import com.zalratec.popcollage.ad.AdConfig;
import com.zalratec.popcollage.ad.trans.AdTransManager;
import com.zalratec.popcollage.lockscreen.EmptyLockscreenCardB;
import com.zalratec.popcollage.lockscreen.EmptyLockscreenCardM;
import com.zalratec.popcollage.lockscreen.LockscreenDataProvider;
import com.zalratec.popcollage.lockscreen.ResultLockscreenCard;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.ChannelInitializer;
import com.zalratec.popcollage.util.CommonUtil;
import com.zalratec.popcollage.utils.DeviceInfo;
import com.zalratec.popcollage.utils.FeatureFlags;
import com.zalratec.popcollage.utils.ProcessUtils;
import com.zalratec.popcollage.utils.ServiceInitializer;
import com.zalratec.popcollage.utils.StatsInitializer;
import com.zalratec.popcollage.utils.StatsLogger;
import com.elmerex.ad.base.DuAdNetwork;
import com.elmerex.ad.base.ImageLoaderHelper;
import com.elmerex.ad.base.LogHelper;
import com.elmerex.ad.base.Utils;
import com.elmerex.ad.d_2;
import com.bramevo.DXStatService.stat.TokenManager;
import com.bramevo.dxservice.stat.h;
import com.bramevo.lockscreen.d;
import com.stools.util.Openway;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopCollageApplication extends Application {

    /**
     * Set on the first onCreate in every process; getInstance returns null before that.
     */
    private static PopCollageApplication instance;
    /**
     * Precondition: postDelayed may be used only after onCreate has run in the main process, since
     * mainHandler is created nowhere else.
     */
    private static Handler mainHandler;

    public static void postDelayed(Runnable runnable, long duration) {
        mainHandler.postDelayed(runnable, duration);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (instance == null) {
            instance = this;
            // Extra processes of the app run under a name with a ":suffix", so they skip all setup
            // and keep only the instance.
            if (TextUtils.equals(getPackageName(), ProcessUtils.getProcessName(this))) {
                // new Handler() binds to the current thread's looper, here the main thread, since
                // Application.onCreate runs on it.
                mainHandler = new Handler();
                if (isMainProcess()) {

                    // Read before any setup so that registerTasks knows whether configs must be
                    // loaded again for a fresh install or an upgrade.
                    boolean hasUpgradedOrNewInstall = AdPrefs.isNewInstallOrUpgrade();

                    initStatistics();
                    initAds();

                    registerTasks(hasUpgradedOrNewInstall);

                    scheduleAlarm();

                    StatsLogger.reportAppStart();

                    String token = TokenManager.getToken(this);
                    if (!TextUtils.isEmpty(token)) {
                        SharedPreferences prefs = getSharedPreferences("AdsBusiness-data", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        // Cached under "daptok" in the same "AdsBusiness-data" file that
                        // LockScreenSettingActivity reads; commit writes synchronously on the main
                        // thread.
                        editor.putString("daptok", token);
                        editor.commit();
                    }
                    Openway.init(getApplicationContext());
                } // main process
            }
        }
    }

    /**
     * Kept static so a repeat call of registerLockScreenTask reuses the same object: it is passed
     * to timeProvider.b and then to timeProvider.a again, instead of being rebuilt.
     */
    public static com.a.a.b_2.a_2 lockScreenTask;

    private void registerTasks(boolean hasUpgradedOrNewInstall) {
        DataCallbackManager.registerCallbacks();

        // Callbacks register on every start; configs load only on a new install or an upgrade.
        if (hasUpgradedOrNewInstall) {
            DataCallbackManager.loadConfigs();
        }
    }

    private void scheduleAlarm() {
        Intent alarmIntent = new Intent(getApplicationContext(), AliveBroadcastReceiver.class);
        alarmIntent.setAction("alarm_receiver");
        // FLAG_NO_CREATE returns null when no PendingIntent with this action and request code
        // exists, so a new alarm is armed only then and an existing heartbeat chain from
        // AliveBroadcastReceiver is not pushed back on every start.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, alarmIntent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent == null) {
            PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 12 * DateUtils.HOUR_IN_MILLIS, pi);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 12 * DateUtils.HOUR_IN_MILLIS, pi);
                }
            } catch (SecurityException e) {
            }
        }
    }

    public void registerLockScreenTask() {
        final com.a.a.b_2 timeProvider = com.a.a.b_2.a();
        if (lockScreenTask != null) {
            timeProvider.b(lockScreenTask);
        } else {
            lockScreenTask = new com.a.a.b_2.a_2() {
                @Override
                public long a() {
                    // Hours from DataCallbackManager.getLsProtectedTime in milliseconds; for
                    // example, 2 becomes 7,200,000.
                    return DataCallbackManager.getLsProtectedTime() * DateUtils.HOUR_IN_MILLIS;
                }

                @Override
                public void b() {
                    final long delay;
                    // left is how much of the first 67 seconds after install remains, clamped to
                    // 0..67,000 ms: installed 20 s ago gives 47,000; 90 s ago gives 0; an install
                    // time in the future gives at most 67,000.
                    long left = DateUtils.SECOND_IN_MILLIS * 67 - (System.currentTimeMillis() - AdPrefs.getInstallTime());
                    if (left < 0) {
                        delay = 0;
                    } else if (left > DateUtils.SECOND_IN_MILLIS * 67) {
                        delay = DateUtils.SECOND_IN_MILLIS * 67;
                    } else {
                        delay = left;
                    }
                    PopCollageApplication.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the runnable fires, using the static instance:
                            // d.a(instance).d() is called only when e() is false and
                            // DataCallbackManager.isLsSwitchOn accepts the current organic state.
                            if (!d
                                    .a(instance).e() && DataCallbackManager.isLsSwitchOn(AdPrefs.isOrganic())) {
                                d
                                        .a(instance).d();
                            }
                        }
                    }, delay);/*delay ms， 再执行 run()*/
                }
            };
        }
        timeProvider.a(lockScreenTask);
    }

    /**
     * Same reuse rule as lockScreenTask: a repeat call passes the existing object to b and then a.
     */
    public static com.a.a.b_2.a_2 lazySwipeTask;

    public void registerLazySwipeTask() {
        final com.a.a.b_2 timeProvider = com.a.a.b_2.a();
        if (lazySwipeTask != null) {
            timeProvider.b(lazySwipeTask);
        } else {
            lazySwipeTask = new com.a.a.b_2.a_2() {
                @Override
                public long a() {
                    // Same hours-to-milliseconds conversion, using the swipe value from
                    // DataCallbackManager.
                    return DataCallbackManager.getSwipeProtectedTime() * DateUtils.HOUR_IN_MILLIS;
                }

                @Override
                public void b() {
                    // Waits CommonUtil.getStartDelay, the same delay initAds uses before passing
                    // the organic state to the outer-ads setup.
                    final long delay = CommonUtil.getStartDelay();
                    PopCollageApplication.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Read when the runnable fires rather than when it is posted, so a
                            // switch change during the delay takes effect.
                            if (DataCallbackManager.isSwipeSwitchOn
                                    (AdPrefs.isOrganic())) {
                                com.bramevo.lazyswipe.a_2.a().b();
                            }
                        }
                    }, delay);
                }
            };
        }
        timeProvider.a(lazySwipeTask);
    }

    /**
     * Matches this pid against the running processes. It returns true when the list is null or the
     * pid is absent, so failing to find the process counts as the main one.
     */
    private boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                if (appProcess.pid == android.os.Process.myPid()) {
                    return (getPackageName().equals(appProcess.processName));
                }
            }
        }
        return true;
    }

    public static PopCollageApplication getInstance() {
        return instance;
    }

    private void initStatistics() {

        com.daemon.keepalive.b_2.a(this, false);
        com.bramevo.dxservice.core.c_2.a("prod");
        // Endpoint map keyed by role; "token" and "appInfo" point at the same URL.
        Map<String, String> urls = new HashMap<String, String>();
        urls.put("feedback",
                "http://stats.example/");
        urls.put(
                "token",
                "http://stats.example/api/tokens");
        urls.put(
                "data",
                "http://stats.example/api/data");
        urls.put(
                "appInfo",
                "http://stats.example/api/tokens");
        com.bramevo.dxservice.core.c_2.a(urls);

        com.bramevo.library.notify.c_2.d notifyConfig = new com.bramevo.library.notify.c_2.d();
        notifyConfig.a = getApplicationContext();
        notifyConfig.b = false;
        notifyConfig.e = "others";
        // Builds where AdConfigIds.IS_PROD is false tag the notification config with "test".
        if (!AdConfigIds.IS_PROD) {
            notifyConfig.d = "test";
        }
        com.bramevo.library.notify.c_2.a(notifyConfig);

        h liveManager = h.a(instance);
        // Package patterns are joined with "|" into one string.
        liveManager
                .a(true,
                        getPackageName() + ".*"
                                + "|com.zalratec.popcollage.*"
                                + "|" + "com.duapps.*");
        liveManager.a();
        StatsLogger.reportInit(0);
        StatsLogger.reportActive();

        // Started on every app start in the main process, with no condition.
        startService(new Intent(this, BatterySaverLiteService.class));


        // Milliseconds since the install time saved in AdPrefs, given to the same com.a.a.b_2
        // object that registerLockScreenTask and registerLazySwipeTask use later in initAds.
        long usingDuration = System.currentTimeMillis() - AdPrefs.getInstallTime();
        com.a.a.b_2 timeProvider = com.a.a.b_2.a();
        timeProvider.a(this, false);
        timeProvider.a(usingDuration);

        StatsInitializer.init();
    }

    private void initAds() {

        initAdNetwork();

        // Collects one AdConfig placement per scene plus the scene slot from AdConfigIds, then
        // applies them in a single call.
        com.elmerex.scene.a_2.a_3 config = new com.elmerex.scene.a_2.a_3(this);
        config.b = false;
        config.d = AdConfig.placementBoost;
        config.e = AdConfig.placementClean;
        config.f = AdConfig.placementBattery;
        config.g_3 = AdConfig.placementCooler;
        config.h = AdConfig.placementCharge;
        config.i = AdConfig.placementInstall;
        config.j = AdConfig.placementAdmob;
        config.k = AdConfig.placementUninstall;
        config.l = AdConfig.placementNetwork;
        config.m = AdConfig.placementWifi;
        config.n = AdConfig.placementScreen;
        config.c = AdConfigIds.sceneSlotId;
        com.elmerex.scene.a_2.a(config);

        d.a(false, !AdConfigIds.IS_PROD);

        // Lock-screen setup on the same d.a(this) object: a data provider, the app name string,
        // the screen strategy from AdTransManager, then three cards added in list order.
        com.bramevo.lockscreen.d.a(this)
                .a(new LockscreenDataProvider());
        com.bramevo.lockscreen.d.a(this).a(getResources()
                .getString(R.string.ctt_wcjd));
        com.bramevo.lockscreen.d.a(this)
                .a(AdTransManager.getInstance().getScreenStrategy());
        List<com.bramevo.lockscreen.a.a_2> cards = new ArrayList<com.bramevo.lockscreen.a.a_2>();
        cards.add(new EmptyLockscreenCardM(this));
        cards.add(new EmptyLockscreenCardB(this));
        cards.add(new ResultLockscreenCard(this));
        com.bramevo.lockscreen.d.a(this).a(cards);

        if (FeatureFlags.isEnabled()) {
            com.facebook.j.a(this);
        }

        // Reflux and scenery configs follow the same shape: placement ids from AdConfigIds and a
        // "prod" environment string.
        com.dl.shell.reflux.b_2.a_2 refluxConfig = new com.dl.shell.reflux.b_2.a_2(this);
        refluxConfig.d = false;
        refluxConfig.b = AdConfigIds.refluxPlacementId;
        refluxConfig.e = AdConfigIds.refluxEntryPlacementId;
        refluxConfig.c = "prod";
        com.dl.shell.reflux.b_2.a(refluxConfig);

        g.a_2 sceneryConfig = new g.a_2(this);
        sceneryConfig.d = false;
        sceneryConfig.b = AdConfigIds.sceneryPlacementId;
        sceneryConfig.e = AdConfigIds.sceneryEntryPlacementId;
        sceneryConfig.f = AdConfigIds.sceneryExitPlacementId;
        sceneryConfig.c = "prod";
        g.a(sceneryConfig);

        com.ftes.emergency.b_2.a().a(instance, HomeActivity.class, AdConfigIds.emergencySlotId, false);

        com.bramevo.outerads.d.a()
                .a(this);
        com.bramevo.outerads.d.a().b(AdConfigIds.outerPlacementId);
        com.bramevo.outerads.d.a().a(AdConfigIds.outerPlacementId);

        // The organic state is passed after CommonUtil.getStartDelay instead of at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                com.bramevo.outerads.d.a().a(AdPrefs.isOrganic());
            }
        }, CommonUtil.getStartDelay());

        // Both tasks post through mainHandler, which onCreate has already created before calling
        // initAds.
        registerLockScreenTask();
        registerLazySwipeTask();

        ChannelInitializer.init(this);

        ServiceInitializer.init(this);

        com.ipl.iplclient.a.a_2.c_2 iplConfig = new com.ipl.iplclient.a.a_2.c_2(this);
        iplConfig.f = "prod";
        iplConfig.c = false;
        iplConfig.b = FeatureFlags.isEnabled();
        iplConfig.e = DeviceInfo.getId();
        iplConfig.g = com.bramevo.DXStatService.stat.c_2.a(this);
        iplConfig.d = AdPrefs.getInstallTime();
        com.ipl.iplclient.a.a_2.a(iplConfig);
        com.ipl.iplclient.a.a_2.b();

        // Install info is fetched at most three times, and only for non-organic installs with a
        // network connection. With FeatureFlags on, the count rises only when the async callback
        // arrives; otherwise an empty channel and source type 3 are saved at once.
        if (AdPrefs.getFetchCount() < 3
                && !AdPrefs.isOrganic()
                && Utils.checkNetWork(this)) {
            if (FeatureFlags.isEnabled()) {
                com.ipl.iplclient.a.a_2.a(new com.ipl.iplclient.a.a_2.e<com.ipl.iplclient.c.b_2>() {

                    @Override
                    public void a(com.ipl.iplclient.c.b_2 adInfo) {
                        // A null channel in the result is stored as an empty string.
                        AdPrefs.saveChannel(adInfo.e() == null ? "" : adInfo.e());
                        AdPrefs.increaseFetchCount();
                        AdPrefs.saveSourceType(adInfo.f());

                        StatsLogger.reportInstallInfo(PopCollageApplication.this);
                    }
                });
            } else {
                AdPrefs.saveChannel("");
                AdPrefs.increaseFetchCount();
                AdPrefs.saveSourceType(3);
                StatsLogger.reportInstallInfo(PopCollageApplication.this);
            }
        }

        com.bramevo.lazyswipe.a_2.a("prod");
        com.bramevo.lazyswipe.a_2.a(this);
    }

    /**
     * Public and static, but it reads the static instance, so it works only after onCreate has set
     * it.
     */
    public static void initAdNetwork() {
        DuAdNetwork.setEnvironment("prod");
        // Passes true only for non-organic installs.
        com.elmerex.ad.e.a.b_2.a(instance).a(!AdPrefs.isOrganic());
        LogHelper.setLogEnabled(false);

        AdTransManager transManager = AdTransManager.getInstance();
        // Publisher credentials and the signature are registered only when AdTransManager has a
        // non-empty publisher id.
        if (!TextUtils.isEmpty(transManager.getPublisherId())) {
            DuAdNetwork.a(new d_2(transManager.getPublisherId(),
                    transManager.getPublisherKey(),
                    transManager.getPublisherToken(),
                    transManager.getPublisherName(),
                    new Signature[]{new Signature(transManager.getSignature())}));
        }
        ImageLoaderHelper.getInstance(instance);

        // Both callbacks read their values at call time, so a channel saved later by the
        // install-info fetch is still picked up.
        DuAdNetwork.a(new DuAdNetwork.a_2() {
            @Override
            public String a() {
                return AdPrefs.getChannel();
            }

            @Override
            public String b() {
                return com.bramevo.DXStatService.stat.c_2.a(PopCollageApplication.getInstance());
            }
        });

        // Called last, after the environment, the optional publisher and the callbacks above have
        // been set.
        DuAdNetwork.init(instance, AdConfig.buildConfigJson());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the isMainProcess check guards this; the process-name comparison used in onCreate
        // is not repeated.
        if (isMainProcess()) {
            com.bramevo.lazyswipe.a_2.a(this, newConfig);
        }
    }



}

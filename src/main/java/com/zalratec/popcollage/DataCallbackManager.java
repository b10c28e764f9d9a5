/*
 * Keeps remote feature and ad settings in a private SharedPreferences file and serves them to the
 * rest of the app through typed getters. registerCallbacks ties a ConfigNotifier callback to each
 * watched config id so later pushes are parsed as they arrive, while loadConfigs parses whatever
 * data ConfigNotifier already holds. The lock-screen, enter, full-screen and rc parse methods turn
 * a JSON string into preference entries. They keep the old entry when a number is negative and
 * write nothing when the string is empty or not valid JSON. The getters repeat the parse defaults,
 * so they return the same values before any config has arrived.
 */
package com.zalratec.popcollage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalratec.popcollage.utils.AppLog;
import com.zalratec.popcollage.lockscreen.guide.LockscreenGuideConfig;
import com.zalratec.popcollage.ad.trans.AdTransManager;
import com.sdk.library.notify.ConfigNotifier;
import com.sdk.outerads.OuterAdsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据回调管理类
 */
public class DataCallbackManager {

    /**
     * This is created at class load, so PopCollageApplication.getInstance()
     * must already be non-null before any member of this class is touched.
     */
    private static SharedPreferences prefs = PopCollageApplication.getInstance().getSharedPreferences("data_callback", Context.MODE_PRIVATE);

    /**
     * Needs AdConfigIds loaded and the callback fields set, both of which class initialization
     * guarantees before this body runs. Eight config ids are registered here; the home, share,
     * save, banner and native ids are not watched by this class. AdTransManager is initialized
     * only after all registrations.
     */
    static void registerCallbacks() {
        ConfigNotifier.register(AdConfigIds.lsConfigId, lsCallback);
        ConfigNotifier.register(AdConfigIds.outerAdConfigId, outerAdCallback);
        ConfigNotifier.register(AdConfigIds.fullScreenConfigId, fullScreenCallback);
        ConfigNotifier.register(AdConfigIds.enterAdConfigId, enterAdCallback);
        ConfigNotifier.register(AdConfigIds.rcConfigId, rcCallback);
        ConfigNotifier.register(AdConfigIds.notifyGuideConfigId, notifyGuideCallback);
        ConfigNotifier.register(AdConfigIds.exitGuideConfigId, exitGuideCallback);
        ConfigNotifier.register(AdConfigIds.tableGuideConfigId, tableGuideCallback);
        AdTransManager.getInstance().init();
    }

    /**
     * Parses each watched id's current data once, through the same paths the callbacks use, so
     * settings are in place without waiting for a change push. The three guide entries go to
     * LockscreenGuideConfig directly, without the emptiness check the guide callbacks apply.
     */
    static void loadConfigs() {
        parseLsConfig(ConfigNotifier.getData(AdConfigIds.lsConfigId));
        parseOuterAdConfig(ConfigNotifier.getData(AdConfigIds.outerAdConfigId));
        parseEnterAdConfig(ConfigNotifier.getData(AdConfigIds.enterAdConfigId));
        parseFullScreenAdConfig(ConfigNotifier.getData(AdConfigIds.fullScreenConfigId));
        parseRcConfig(ConfigNotifier.getData(AdConfigIds.rcConfigId));
        LockscreenGuideConfig.saveNotifyConfig(ConfigNotifier.getData(AdConfigIds.notifyGuideConfigId));
        LockscreenGuideConfig.saveExitConfig(ConfigNotifier.getData(AdConfigIds.exitGuideConfigId));
        LockscreenGuideConfig.saveTableConfig(ConfigNotifier.getData(AdConfigIds.tableGuideConfigId));
    }

    /**
     * Each callback is bound to one config id at registration, so the key argument is ignored and
     * only the new value is parsed.
     */
    private static ConfigNotifier.Callback lsCallback = new ConfigNotifier.Callback() {
        @Override
        public void onDataChanged(String key, String value) {
            parseLsConfig(value);
        }
    };

    private static ConfigNotifier.Callback outerAdCallback = new ConfigNotifier.Callback() {
        @Override
        public void onDataChanged(String key, String value) {
            parseOuterAdConfig(value);
        }
    };

    private static ConfigNotifier.Callback fullScreenCallback = new ConfigNotifier.Callback() {
        @Override
        public void onDataChanged(String key, String value) {
            parseFullScreenAdConfig(value);
        }
    };

    private static ConfigNotifier.Callback enterAdCallback = new ConfigNotifier.Callback() {
        @Override
        public void onDataChanged(String key, String value) {
            parseEnterAdConfig(value);
        }
    };

    private static ConfigNotifier.Callback rcCallback = new ConfigNotifier.Callback() {
        @Override
        public void onDataChanged(String key, String value) {
            parseRcConfig(value);
        }
    };

    private static ConfigNotifier.Callback notifyGuideCallback = new ConfigNotifier.Callback() {
        @Override
        public void onDataChanged(String key, String value) {
            // Empty pushes are skipped here, so an empty value does not replace the notify guide
            // config already saved.
            if (!TextUtils.isEmpty(value)) {
                LockscreenGuideConfig.saveNotifyConfig(value);
            }
        }
    };

    private static ConfigNotifier.Callback exitGuideCallback = new ConfigNotifier.Callback() {
        @Override
        public void onDataChanged(String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                LockscreenGuideConfig.saveExitConfig(value);
            }
        }
    };

    private static ConfigNotifier.Callback tableGuideCallback = new ConfigNotifier.Callback() {
        @Override
        public void onDataChanged(String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                LockscreenGuideConfig.saveTableConfig(value);
            }
        }
    };

    /**
     * <b> 解析锁屏基本配置</b>
     * <p/>
     * value为json的string，解析这个string并将其存入SharedPreferences中
     */
    private static void parseLsConfig(String value) {
        // Empty or null input returns at once, leaving every stored entry as it was and not
        // calling the register methods.
        if (!TextUtils.isEmpty(value)) {
            SharedPreferences.Editor editor = prefs.edit();
            try {
                JSONObject json = new JSONObject(value);
                // Missing boolean keys read as false, so a config that omits ls_switch turns the
                // switch off rather than keeping the old value.
                boolean lsSwitch = json.optBoolean("ls_switch");
                boolean organicLsSwitch = json.optBoolean("org_ls_switch");
                long protectedTime = json.optLong("ptt", 6L);
                boolean lazySwipeSwitch = json.optBoolean("swipe_switch");
                boolean organicLazySwipeSwitch = json.optBoolean("swipe_org_switch");
                long protectedTime4Swipe = json.optLong("swipe_ptt", 6L);

                editor.putBoolean("def_ls_switch", lsSwitch);
                editor.putBoolean("def_org_ls_switch", organicLsSwitch);
                // A negative time is dropped and the earlier stored value stays; for example ptt
                // of -1 leaves lscdodtptt as it was, and getLsProtectedTime then returns that old
                // value, or 6 if none was ever stored.
                if (protectedTime >= 0) {
                    editor.putLong("lscdodtptt", protectedTime);
                }
                editor.putBoolean("swipe_switch", lazySwipeSwitch);
                editor.putBoolean("organic_swipe_switch", organicLazySwipeSwitch);
                if (protectedTime4Swipe >= 0) {
                    editor.putLong("swipe_protected_time", protectedTime4Swipe);
                }
                // apply updates the in-memory preferences before returning, so the register calls
                // below already see the new switches and times even though the disk write happens
                // later.
                editor.apply();
                // 注册锁屏
                PopCollageApplication.getInstance().registerLockScreenTask();
                // Both tasks are registered again on every successfully parsed config, including
                // each later push.
                PopCollageApplication.getInstance().registerLazySwipeTask();
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * 锁屏开关
     *
     * @param isOrganicUser 是否为自然用户
     */
    public static boolean isLsSwitchOn(boolean isOrganicUser) {
        // Organic and non-organic users read separate keys; both default to false until a config
        // has been parsed.
        return isOrganicUser ? prefs.getBoolean("def_org_ls_switch", false) :
                prefs.getBoolean("def_ls_switch", false);
    }

    /**
     * 锁屏保护时间
     */
    public static long getLsProtectedTime() {
        return prefs.getLong("lscdodtptt", 6L);
    }

    /**
     * 懒人划屏开关
     */
    public static boolean isSwipeSwitchOn(boolean isOrganicUser) {
        return isOrganicUser ? prefs.getBoolean("organic_swipe_switch", false) :
                prefs.getBoolean("swipe_switch", false);
    }

    /**
     * 懒人划屏保护时间
     */
    public static long getSwipeProtectedTime() {
        return prefs.getLong("swipe_protected_time", 6L);
    }

    /**
     * Only non-empty strings reach OuterAdsManager, which receives the raw JSON without any
     * parsing here.
     */
    private static void parseOuterAdConfig(String value) {
        if (!TextUtils.isEmpty(value)) {
            OuterAdsManager.getInstance().updateConfig(value);
        }
    }

    private static void parseEnterAdConfig(String value) {
        String logPrefix = "IDataCbMgr";
        if (!TextUtils.isEmpty(value)) {
            AppLog.debug(logPrefix, "parseEnterAd : " + value);
            SharedPreferences.Editor editor = prefs.edit();
            try {
                JSONObject json = new JSONObject(value);
                boolean enterAdSwitch = json.optBoolean("en_switch", false);
                boolean organicEnterSwitch = json.optBoolean("en_org_switch", false);
                // Defaults differ by user type: a missing en_show_limit becomes 4 and
                // en_org_show_limit 0, a missing en_pro_time 0 and en_org_pro_time 24; the getters
                // below use the same numbers.
                int showLimit = json.optInt("en_show_limit", 4);
                int organicShowLimit = json.optInt("en_org_show_limit", 0);
                int protectedTime = json.optInt("en_pro_time", 0);
                int organicProtectedTime = json.optInt("en_org_pro_time", 24);
                editor.putBoolean("en_switch", enterAdSwitch);
                editor.putBoolean("en_org_switch", organicEnterSwitch);
                // Each limit and time is written only when zero or more, so a value such as -1
                // keeps whatever was stored before.
                if (showLimit >= 0) {
                    editor.putInt("en_show_limit", showLimit);
                }
                if (organicShowLimit >= 0) {
                    editor.putInt("en_org_show_limit", organicShowLimit);
                }
                if (protectedTime >= 0) {
                    editor.putInt("en_pro_time", protectedTime);
                }
                if (organicProtectedTime >= 0) {
                    editor.putInt("en_org_pro_time", organicProtectedTime);
                }
                editor.apply();
            } catch (JSONException ignored) {
            }
        }
    }

    public static boolean isEnterAdEnabled(boolean isOrganicUser) {
        return isOrganicUser ? prefs.getBoolean("en_org_switch", false)
                : prefs.getBoolean("en_switch", false);
    }

    /**
     * Returns the stored number as is; with no config yet, organic users get 24 and others 0.
     */
    public static int getEnterAdProtectHours(boolean isOrganicUser) {
        return isOrganicUser ? prefs.getInt("en_org_pro_time", 24)
                : prefs.getInt("en_pro_time", 0);
    }

    public static int getEnterAdShowLimit(boolean isOrganicUser) {
        return isOrganicUser ? prefs.getInt("en_org_show_limit", 0)
                : prefs.getInt("en_show_limit", 4);
    }

    private static void parseFullScreenAdConfig(String value) {
        String logPrefix = "IDataCbMgr";
        if (!TextUtils.isEmpty(value)) {
            AppLog.debug(logPrefix, "parseInnerFullScreenAd : " + value);
            SharedPreferences.Editor editor = prefs.edit();
            try {
                JSONObject json = new JSONObject(value);
                boolean fsSwitch = json.optBoolean("fs_switch", false);
                boolean organicFsSwitch = json.optBoolean("fs_org_switch", false);
                // optInt with no default yields 0 for a missing key, so an absent fs_show_limit
                // stores 0, matching the getter's default.
                int fsShowLimit = json.optInt("fs_show_limit");
                if (fsShowLimit >= 0) {
                    editor.putInt("fs_show_limit", fsShowLimit);
                }
                int organicFsShowLimit = json.optInt("fs_org_show_limit");
                if (organicFsShowLimit >= 0) {
                    editor.putInt("fs_org_show_limit", organicFsShowLimit);
                }
                int fsProTime = json.optInt("fs_pro_time", 24);
                if (fsProTime >= 0) {
                    editor.putInt("fs_pro_time", fsProTime);
                }
                int organicFsProTime = json.optInt("fs_org_pro_time", 24);
                if (organicFsProTime >= 0) {
                    editor.putInt("fs_org_pro_time", organicFsProTime);
                }
                int intervalTime = json.optInt("fs_interval_time", 1);
                if (intervalTime >= 0) {
                    editor.putInt("fs_interval_time", intervalTime);
                }
                int organicIntervalTime = json.optInt("fs_org_interval_time", 1);
                if (organicIntervalTime >= 0) {
                    editor.putInt("fs_org_interval_time", organicIntervalTime);
                }
                // The switches are put last, but every put in this method lands together in the
                // single apply below.
                editor.putBoolean("fs_switch", fsSwitch);
                editor.putBoolean("fs_org_switch", organicFsSwitch);
                editor.apply();
            } catch (JSONException ignored) {
            }
        }
    }

    public static boolean isFullScreenAdEnabled(boolean isOrganicUser) {
        return isOrganicUser ? prefs.getBoolean("fs_org_switch", false)
                : prefs.getBoolean("fs_switch", false);
    }

    public static int getFullScreenAdProtectHours(boolean isOrganicUser) {
        return isOrganicUser ? prefs.getInt("fs_org_pro_time", 24)
                : prefs.getInt("fs_pro_time", 24);
    }

    public static int getFullScreenAdShowLimit(boolean isOrganicUser) {
        return isOrganicUser ? prefs.getInt("fs_org_show_limit", 0)
                : prefs.getInt("fs_show_limit", 0);
    }

    public static int getFullScreenAdIntervalHours(boolean isOrganicUser) {
        return isOrganicUser ? prefs.getInt("fs_org_interval_time", 1)
                : prefs.getInt("fs_interval_time", 1);
    }

    private static void parseRcConfig(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject json = new JSONObject(value);
                // Each value is committed through its own editor and apply, so the switch and the
                // max-show count are written as two separate updates. For example, a config
                // holding only rc_max_show of 5 stores rc_sw false and rc_max_show 5.
                prefs.edit().putBoolean("rc_sw", json.optBoolean("rc_sw", false)).apply();
                prefs.edit().putInt("rc_max_show", json.optInt("rc_max_show", 3)).apply();
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Returns 3 when no rc config has been parsed or the parsed one lacked rc_max_show.
     */
    public static int getRcMaxShow() {
        return prefs.getInt("rc_max_show", 3);
    }

    public static boolean isRcSwitchOn() {
        return prefs.getBoolean("rc_sw", false);
    }
}

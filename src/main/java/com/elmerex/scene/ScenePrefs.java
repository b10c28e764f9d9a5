/*
 * Stores scene display state in SharedPreferences files named by a package name plus a suffix:
 * "_scene_global" holds owner, validity, show times and counts, while "_scene_private" holds
 * config, CPU cooling values and the next card type. Setters always write the calling app's own
 * global file through putValue, with one apply per value. isSceneValid, getFirstInstall, loadState
 * and saveState can instead reach another installed package's global file through a package
 * context, so apps using these keys can read each other's state. loadState and saveState move the
 * whole global record at once as a SceneState.
 */
package com.elmerex.scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ScenePrefs {


    /**
     * Opens the file named by the caller's package name plus suffix in multi-process mode; here it
     * serves the "_scene_private" file.
     */
    public static SharedPreferences getPrefs(Context ctx, String suffix) {
        return ctx.getSharedPreferences(ctx.getPackageName() + suffix,
                Context.MODE_MULTI_PROCESS);
    }

    /**
     * MODE_PRIVATE is zero, so these flags match getPrefs; in the shown code this opens only the
     * caller's own "_scene_global" file.
     */
    private static SharedPreferences getLocalPrefs(Context ctx, String suffix) {
        return ctx.getSharedPreferences(ctx.getPackageName() + suffix, Context.MODE_MULTI_PROCESS |
                Context.MODE_PRIVATE);
    }

    // Returns null when the other package's context cannot be created
    private static SharedPreferences getPrefsForPackage(Context ctx, String pkg, String suffix) {
        SharedPreferences ret = null;
        // The same package skips createPackageContext and opens the local file directly.
        if (TextUtils.equals(ctx.getPackageName(), pkg)) {
            ret = getLocalPrefs(ctx, suffix);
        } else {
            Context remote;
            // Any failure, such as the package not being installed, yields null, so every caller
            // must null-check the result.
            try {
                remote = ctx.createPackageContext(pkg,
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            } catch (Throwable e) {
                return ret;
            }
            // The file name uses pkg rather than the caller's name, so this reads the same file
            // that package writes through getLocalPrefs.
            ret = remote.getSharedPreferences(pkg + suffix,
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        }
        return ret;
    }


    /**
     * Picks the typed putter from the runtime class of value and commits with apply, which writes
     * asynchronously; any type other than Integer, Long, String, Float or Boolean throws
     * IllegalArgumentException.
     */
    private static void putValue(Context ctx, String key,
                                 Object value) {
        SharedPreferences prefs = getLocalPrefs(ctx, "_scene_global");
        if (value instanceof Integer) {
            prefs.edit().putInt(key, (Integer) value).apply();
        } else if (value instanceof Long) {
            prefs.edit().putLong(key, (Long) value).apply();
        } else if (value instanceof String) {
            prefs.edit().putString(key, (String) value).apply();
        } else if (value instanceof Float) {
            prefs.edit().putFloat(key, (Float) value).apply();
        } else if (value instanceof Boolean) {
            prefs.edit().putBoolean(key, (Boolean) value).apply();
        } else {
            throw new IllegalArgumentException("not supported type for sharedPreference " + value
                    .getClass());
        }
    }

    // is scene valid
    public static void setSceneValid(Context ctx, boolean isValid) {
        // Written only to the local file; other packages read it through isSceneValid.
        putValue(ctx, "duscene_valid", isValid);
    }

    public static boolean isSceneValid(Context ctx, String pkg) {
        SharedPreferences pref = getPrefsForPackage(ctx, pkg, "_scene_global");
        // False both when the package context cannot be created and when the flag was never set.
        return pref != null && pref.getBoolean("duscene_valid", false);
    }

    // 场景点owner
    public static void setOwner(Context ctx, String pkg) {
        putValue(ctx, "duscene_owner", pkg);
    }

    public static String getOwner(Context ctx) {
        return getLocalPrefs(ctx, "_scene_global").getString("duscene_owner", "");
    }

    public static void setLastNotiShow(Context ctx, long lastShowTime) {
        putValue(ctx, "last_noti_show", lastShowTime);
    }


    public static long getLastNotiShow(Context ctx) {
        return getLocalPrefs(ctx, "_scene_global").getLong("last_noti_show", 0);
    }

    public static void setLastSceneShow(Context ctx, SceneType sceneType, long lastShowTime) {
        // The key ends with the type's code, e.g. BATTERY_LOW gives "last_scene_show_batlo", so
        // each type keeps its own timestamp, read back as 0 when unset.
        putValue(ctx, "last_scene_show_" + sceneType.code, lastShowTime);
    }

    public static long getLastSceneShow(Context ctx, SceneType sceneType) {
        return getLocalPrefs(ctx, "_scene_global").getLong("last_scene_show_" + sceneType.code, 0);
    }

    public static void setCurShowType(Context context, SceneType sceneType) {
        // A null type is stored as "", and getCurShowType maps "" back to null because no
        // SceneType code is empty.
        putValue(context, "cur_show_type", sceneType == null ? "" : sceneType.code);
    }

    public static SceneType getCurShowType(Context context) {
        return SceneType.fromCode(getLocalPrefs(context, "_scene_global")
                .getString("cur_show_type", ""));
    }

    public static long getSceneRestartTime(Context context) {
        return getLocalPrefs(context, "_scene_global")
                .getLong("scene_restart_time", 0);
    }

    public static void setSceneRestartTime(Context context, long value) {
        putValue(context, "scene_restart_time", value);
    }

    public static void setNotiShowCount(Context context, int value) {
        putValue(context, "noti_show_count", value);
    }

    public static int getNotiShowCount(Context context) {
        return getLocalPrefs(context, "_scene_global")
                .getInt("noti_show_count", 0);
    }

    public static void setEverInScenery(Context context, String scene, boolean inScenery) {
        // Only the keys built from the BG_MEM_OVERLOAD and BATTERY_SHARPDEC codes are read back,
        // by loadState; keys for other scene strings are stored but never read in this class.
        putValue(context, "prefs_ever_in_scenery_" + scene, inScenery);
    }

    public static void initFirstInstall(Context context, long value) {
        SharedPreferences pref = getLocalPrefs(context, "_scene_global");
        // The key carries this package's own name, so getFirstInstall for pkg finds it as pkg +
        // "_first_install" in that package's file, e.g. "p_first_install" in "p_scene_global".
        String key = context.getPackageName() + "_first_install";
        // The first recorded value wins; later calls leave it unchanged.
        if (!pref.contains(key)) {
            putValue(context, key, value);
        }
    }

    public static long getFirstInstall(Context context, String pkg) {
        long firstInstallTime = 0;
        SharedPreferences pref = getPrefsForPackage(context, pkg, "_scene_global");

        if (pref != null) {
            // Stays 0 when the package context fails or the key was never written.
            firstInstallTime = pref.getLong(pkg + "_first_install", 0);
        }

        return firstInstallTime;
    }

    /**
     * Returns null only when the package context fails; otherwise every field gets its stored
     * value or the same default the single getters use.
     */
    public static SceneState loadState(Context context, String pkg) {
        SharedPreferences pref = getPrefsForPackage(context, pkg, "_scene_global");
        SceneState state = null;
        if (pref != null) {
            state = new SceneState();
            state.ownerPkg = pref.getString("duscene_owner", "");
            state.lastShowTime = pref.getLong("last_noti_show", 0);

            state.alreadyShowCount = pref.getInt("noti_show_count", 0);
            state.currentShowType = pref.getString("cur_show_type", "");
            state.restartTime = pref.getLong("scene_restart_time", 0);
            state.everInBoosterScenery = pref.getBoolean("prefs_ever_in_scenery_" + SceneType
                    .BG_MEM_OVERLOAD.code, false);
            state.everInBatteryScenery = pref.getBoolean("prefs_ever_in_scenery_" + SceneType
                    .BATTERY_SHARPDEC.code, false);
            // Puts an entry for every SceneType code, 0 when unset, so the map is complete for
            // saveState and toString.
            for (SceneType type : SceneType.values()) {
                long lastShowTime = pref.getLong("last_scene_show_" + type.code, 0);
                state.lastShowTimes.put(type.code, lastShowTime);
            }
        }
        return state;
    }

    public static void saveState(Context context, String pkg, SceneState state) {
        SharedPreferences pref = getPrefsForPackage(context, pkg, "_scene_global");
        if (pref == null || state == null) {
            return;
        }

        // All fields go into one editor with a single apply, so the record is written together
        // rather than key by key as putValue does.
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("duscene_owner", state.ownerPkg);
        editor.putLong("last_noti_show", state.lastShowTime);
        editor.putInt("noti_show_count", state.alreadyShowCount);
        editor.putString("cur_show_type", state.currentShowType);
        editor.putLong("scene_restart_time", state.restartTime);
        editor.putBoolean("prefs_ever_in_scenery_" + SceneType.BG_MEM_OVERLOAD.code, state
                .everInBoosterScenery);
        editor.putBoolean("prefs_ever_in_scenery_" + SceneType.BATTERY_SHARPDEC.code, state
                .everInBatteryScenery);
        // Each map value is unboxed per code, so the state's map must hold every SceneType code,
        // as loadState provides.
        for (SceneType type : SceneType.values()) {
            editor.putLong("last_scene_show_" + type.code, state.lastShowTimes.get(type.code));
        }

        editor.apply();
    }

    /**
     * Config lives in the "_scene_private" file opened by getPrefs, apart from the global state
     * record.
     */
    public static void setSceneConfig(Context context, String config) {
        getPrefs(context, "_scene_private").edit().putString("scene_config", config).apply();
    }

    public static String getSceneConfig(Context context) {
        // Defaults to "{}", an empty JSON object text, when nothing is stored.
        return getPrefs(context, "_scene_private").getString("scene_config", "{}");
    }

    public static long getCpuCoolLastTime(Context context) {
        return getPrefs(context, "_scene_private").getLong("_cpu_co_ls_ti", 0);
    }

    public static int getCpuCoolLastTemp(Context context) {
        return getPrefs(context, "_scene_private").getInt("_cpu_co_ls_te", 30);
    }

    public static int getCpuCoolTempDrop(Context context) {
        return getPrefs(context, "_scene_private").getInt("_cpu_co_ls_te_drop", 5);
    }

    public static String getNextCardType(Context context) {
        return getPrefs(context, "_scene_private").getString("next_need_show_card", "adunlock");
    }

    public static void setNextCardType(Context context, String card) {
        SharedPreferences.Editor editor = getPrefs(context, "_scene_private").edit();
        editor.putString("next_need_show_card", card);
        editor.apply();
    }
}

/*
 * Reads and writes one private SharedPreferences file of app state through small typed helpers. It
 * holds install time and version, the organic flag, referrer and channel, counters and timestamps
 * that limit ad and guide showing, and rating state. Numbers never saved read as 0, so 0 stands
 * for unset. Day counters store their day key next to the count, so a count from an earlier day
 * reads as 0 without any reset step. Writes use apply, so the next read sees them at once while
 * the disk write happens later.
 */
package com.zalratec.popcollage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.zalratec.popcollage.PopCollageApplication;

import java.util.Calendar;

/**
 * The app's own preferences: install state, user type and channel, ad show counters, the
 * lock-screen guides' counters and the rate card's state. Each value has one key.
 */
public class AdPrefs {

    /**
     * getSharedPreferences returns the same instance for a name within the process, so fetching it
     * on every call does not reload the file.
     */
    private static SharedPreferences prefs() {
        return PopCollageApplication.getInstance().getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
    }

    private static long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    private static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    private static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** True once after a new install or an upgrade: the stored version differs from this one. */
    public static boolean isNewInstallOrUpgrade() {
        // Stays 0 when the package lookup throws; that 0 then matches an empty store, and the
        // method returns false.
        int version = 0;
        try {
            Context context = PopCollageApplication.getInstance();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionCode;
        } catch (Exception e) {
        }
        // Called for its side effect: it saves the first-start time if none is stored yet.
        getInstallTime();
        // For example, stored 5 and running 6 stores 6 and returns true, and the next call returns
        // false. On a first start the stored 0 differs from the real version, so the result is
        // true.
        if (getInt("version_code") == version) {
            return false;
        }
        putInt("version_code", version);
        return true;
    }

    /** The time of the first start, saved then. */
    public static long getInstallTime() {
        long time = getLong("install_time");
        // 0 means no time is saved yet. The first call stores now, and every later call returns
        // that same value.
        if (time == 0) {
            time = System.currentTimeMillis();
            putLong("install_time", time);
        }
        return time;
    }

    public static boolean isOrganic() {
        // An install counts as organic until markNonOrganic sets the flag; no code here clears it.
        return !prefs().getBoolean("non_organic", false);
    }

    public static void markNonOrganic() {
        prefs().edit().putBoolean("non_organic", true).apply();
    }

    public static void saveReferrer(String referrer) {
        prefs().edit().putString("referrer", referrer).apply();
    }

    public static String getChannel() {
        return prefs().getString("channel", "");
    }

    public static void saveChannel(String channel) {
        prefs().edit().putString("channel", channel).apply();
    }

    public static int getFetchCount() {
        return getInt("fetch_count");
    }

    public static void increaseFetchCount() {
        // Reads the stored count and writes it back plus one, starting from 1 when nothing was
        // saved.
        putInt("fetch_count", getFetchCount() + 1);
    }

    public static void saveSourceType(int type) {
        putInt("source_type", type);
    }

    public static long getEnterAdShowDayStart() {
        return getLong("enter_ad_day_start");
    }

    public static void resetEnterAdShowDay() {
        // Stores the current moment, not the start of the calendar day, as the start of the
        // counting window.
        putLong("enter_ad_day_start", System.currentTimeMillis());
    }

    public static int getEnterAdShowCount() {
        return getInt("enter_ad_show_count");
    }

    public static void setEnterAdShowCount(int count) {
        putInt("enter_ad_show_count", count);
    }

    public static long getFullScreenAdLastShowTime() {
        return getLong("fs_ad_show_time");
    }

    public static void saveFullScreenAdShowTime() {
        putLong("fs_ad_show_time", System.currentTimeMillis());
    }

    public static long getFullScreenAdShowDayStart() {
        return getLong("fs_ad_day_start");
    }

    public static void resetFullScreenAdShowDay() {
        // Like the enter-ad window, this marks the moment the full-screen window restarts.
        putLong("fs_ad_day_start", System.currentTimeMillis());
    }

    public static int getFullScreenAdShowCount() {
        return getInt("fs_ad_show_count");
    }

    public static void setFullScreenAdShowCount(int count) {
        putInt("fs_ad_show_count", count);
    }

    /** The time any lock-screen guide last showed. */
    public static long getLastShowTime() {
        return getLong("guide_show_time");
    }

    public static void setLastShowTime(long time) {
        putLong("guide_show_time", time);
    }

    public static long getExitGuideTime() {
        return getLong("exit_guide_time");
    }

    public static void setExitGuideTime(long time) {
        putLong("exit_guide_time", time);
    }

    public static int getExitGuideTotalCount() {
        return getInt("exit_guide_total");
    }

    public static int getExitGuideDayCount(long now) {
        return getDayCount("exit_guide", now);
    }

    /** One more exit guide shown: today's count and the total. */
    public static void increaseExitGuideCount() {
        // One timestamp is used for the day counter, so the day read and the day stored agree.
        long now = System.currentTimeMillis();
        // The total and the day count are saved in two separate edits.
        putInt("exit_guide_total", getExitGuideTotalCount() + 1);
        increaseDayCount("exit_guide", now);
    }

    public static long getNotifyGuideTime() {
        return getLong("notify_guide_time");
    }

    public static void setNotifyGuideTime(long time) {
        putLong("notify_guide_time", time);
    }

    public static int getNotifyGuideTotalCount() {
        return getInt("notify_guide_total");
    }

    public static void increaseNotifyGuideTotalCount() {
        putInt("notify_guide_total", getNotifyGuideTotalCount() + 1);
    }

    public static int getNotifyGuideDayCount(long now) {
        return getDayCount("notify_guide", now);
    }

    public static void increaseNotifyGuideDayCount(long now) {
        increaseDayCount("notify_guide", now);
    }

    public static long getTableGuideTime() {
        return getLong("table_guide_time");
    }

    public static void setTableGuideTime(long time) {
        putLong("table_guide_time", time);
    }

    public static int getTableGuideTotalCount() {
        return getInt("table_guide_total");
    }

    public static void increaseTableGuideTotalCount() {
        putInt("table_guide_total", getTableGuideTotalCount() + 1);
    }

    public static int getTableGuideDayCount(long now) {
        return getDayCount("table_guide", now);
    }

    public static void increaseTableGuideDayCount(long now) {
        increaseDayCount("table_guide", now);
    }

    /**
     * Local-time day key: the year times 1000 plus the day of year. For example, day 32 of year Y
     * gives Y*1000 + 32. Day of year stays under 1000, so keys from different years never match.
     */
    private static long dayOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
    }

    /** The count kept for the day of {@code now}; a count of another day reads as 0. */
    private static int getDayCount(String name, long now) {
        // Both the stored key and now go through dayOf, so counts effectively restart at local
        // midnight.
        return getLong(name + "_day") == dayOf(now) ? getInt(name + "_day_count") : 0;
    }

    private static void increaseDayCount(String name, long now) {
        int count = getDayCount(name, now) + 1;
        // The day and the count go into one edit, so a reader never sees a new day with an old
        // count. On a new day the count restarts at 0 + 1 = 1.
        prefs().edit().putLong(name + "_day", dayOf(now)).putInt(name + "_day_count", count).apply();
    }

    public static boolean isRated() {
        // False until setRated(true) is called; setRated(false) clears it again.
        return prefs().getBoolean("rated", false);
    }

    public static void setRated(boolean rated) {
        prefs().edit().putBoolean("rated", rated).apply();
    }

    public static int getRateCardShowCount() {
        // Holds whatever the caller last set; nothing here increments it.
        return getInt("rate_card_show_count");
    }

    public static void setRateCardShowCount(int count) {
        putInt("rate_card_show_count", count);
    }
}

/*
 * Decides when to nudge the user toward enabling the lock screen, either with a status-bar
 * notification or with a dialog, and says when an exit guide is due. Each check gives up at once
 * if the lock screen is already on or the user turned it off. It then tests the switch, time gaps,
 * and day and total counts from LockscreenGuideConfig against times and counters kept in AdPrefs.
 * The notification and dialog paths record their own time and counts when they fire, and each
 * keeps a 30-minute gap from the other.
 */
package com.zalratec.popcollage.lockscreen.guide;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.text.format.DateUtils;

import com.lockersdk.lockscreen.LockScreenManager;
import com.lockersdk.lockscreen.util.LockScreenChecker;
import com.zalratec.popcollage.CommonFragmentActivity;
import com.zalratec.popcollage.LockScreenSettingActivity;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.StatsLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class LockscreenGuideNotifier {
    private static boolean guideShown = false;

    /**
     * 是否可以显示退出引导
     */
    public static boolean isExitGuideDue(long now) {
        // Only answers yes or no; nothing is recorded here.
        if (LockScreenManager.getInstance(PopCollageApplication.getInstance().getApplicationContext()).isEnabled()
                || LockScreenManager.getInstance(PopCollageApplication.getInstance().getApplicationContext()).isDisabledByUser()) {
            return false;
        }
        if (!LockscreenGuideConfig.isExitSwitchOn()) {
            return false;
        }
        // 退出引导间隔时间（小时）
        if (Math.abs(now - AdPrefs.getExitGuideTime()) <= LockscreenGuideConfig.getExitIntervalTime() * DateUtils.HOUR_IN_MILLIS) {
            return false;
        }
        // 限制退出引导当天显示次数
        if (AdPrefs.getExitGuideDayCount(now) >= LockscreenGuideConfig.getExitPerDayNum()) {
            return false;
        }
        // 限制退出引导总显示次数
        if (AdPrefs.getExitGuideTotalCount() >= LockscreenGuideConfig.getExitTotalNum()) {
            return false;
        }
        return true;
    }

    /**
     * 开启通知栏提示
     */
    public static void tryPostNotification() {
        long currentTime = System.currentTimeMillis();
        long lastShowTime = AdPrefs.getLastShowTime();
        int totalTimes = AdPrefs.getNotifyGuideTotalCount();

        if (LockScreenManager.getInstance(PopCollageApplication.getInstance().getApplicationContext()).isEnabled()
                || LockScreenManager.getInstance(PopCollageApplication.getInstance().getApplicationContext()).isDisabledByUser()) {
            return;
        }

        if (!LockscreenGuideConfig.isNotifySwitchOn()) {
            return;
        }

        // 锁屏保护时间
        if (Math.abs(currentTime - lastShowTime) <= LockscreenGuideConfig.getNotifyProtectTime() * DateUtils.HOUR_IN_MILLIS) {
            return;
        }

        //通知栏 通知启动引导间隔时间
        if (Math.abs(currentTime - AdPrefs.getNotifyGuideTime()) <= LockscreenGuideConfig.getNotifyIntervalTime() * DateUtils.HOUR_IN_MILLIS) {
            return;
        }

        // 限制通知启动引导当天显示次数
        if (AdPrefs.getNotifyGuideDayCount(currentTime) >= LockscreenGuideConfig.getNotifyPerDayNum()) {
            return;
        }

        // 限制通知启动引导总显示次数
        if (totalTimes >= LockscreenGuideConfig.getNotifyTotalNum()) {
            return;
        }

        // 距上次表格引导需超过30分钟
        if (currentTime - AdPrefs.getTableGuideTime() <= 30 * 60 * 1000) {
            return;
        }

        postGuideNotification(currentTime, totalTimes + 1);
    }

    /**
     * Builds a custom-layout notification whose button and body both open
     * LockScreenSettingActivity with extra_from 1, then posts it under id 105.
     */
    private static void postGuideNotification(long currentTime, int updatedTotalTimes) {
        Context context = PopCollageApplication.getInstance();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getResources().getString(R.string.buvi_fvyddw_fxmlvg);
        String text = context.getResources().getString(R.string.fxmtd_fdllmwz_pdfvymtlmuw);

        Intent intent = new Intent(context, LockScreenSettingActivity.class);
        intent.putExtra("extra_from", 1);
        // FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent, so the one attached here
        // carries this intent's extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.buvi_fvyddw_zkmpd_wulmqmvclmuw);
        expandedView.setTextViewText(R.id.bt_optimize_new, context.getString(R.string.xmwpux_wulmqe_flcyl_lsl));
        expandedView.setOnClickPendingIntent(R.id.bt_optimize_new, pendingIntent);
        expandedView.setTextViewText(R.id.ls_guide_notification_title, title);
        expandedView.setTextViewText(R.id.ls_guide_notification_content, text);
        final Notification notification = new Notification();
        expandedView.setImageViewResource(R.id.ls_guide_notification_icon, R.drawable.bf_zkmpd_wulm_bdql_mvuw);
        notification.icon = R.drawable.bf_zkmpd_wulm_bdql_mvuw;
        notification.tickerText = title;
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = expandedView;
        notification.contentIntent = pendingIntent;
        // Cancelling id 105 first replaces any guide notification still showing.
        // LockscreenGuideDialog also cancels this id when the lock screen is enabled.
        notificationManager.cancel(105);
        try {
            // The time and counters are written before notify. If notify throws a
            // SecurityException, the exception is caught and ignored, the attempt still counts
            // toward the day and total limits, and no stats are reported.
            AdPrefs.setNotifyGuideTime(currentTime);
            AdPrefs.increaseNotifyGuideTotalCount();
            AdPrefs.increaseNotifyGuideDayCount(currentTime);
            notificationManager.notify(105, notification);
            JSONObject jObj = new JSONObject();
            try {
                jObj.put("lsngk", "lsngs");
                StatsLogger.report("lsngk", jObj);
            } catch (JSONException e) {
            }
            StatsLogger.reportGuideShown(5);
        } catch (SecurityException se) {

        }
    }

    /**
     * 开启引导dialog
     */
    public static void tryShowDialogGuide(Context context) {
        long currentTime = System.currentTimeMillis();
        long lastShowTime = AdPrefs.getLastShowTime();
        if (LockScreenManager.getInstance(PopCollageApplication.getInstance().getApplicationContext()).isEnabled()
                || LockScreenManager.getInstance(PopCollageApplication.getInstance().getApplicationContext()).isDisabledByUser()) {
            return;
        }

        // Only the dialog path also requires LockScreenChecker.isAvailable.
        if (!LockScreenChecker.isAvailable(PopCollageApplication.getInstance().getApplicationContext())) {
            return;
        }

        if (!LockscreenGuideConfig.isTableSwitchOn()) {
            return;
        }

        // 锁屏保护时间
        if (Math.abs(currentTime - lastShowTime) <= LockscreenGuideConfig.getTableProTime() * DateUtils.HOUR_IN_MILLIS) {
            return;
        }

        // 表格引导间隔时间
        if (Math.abs(currentTime - AdPrefs.getTableGuideTime()) <= LockscreenGuideConfig.getTableIntervalTime() * DateUtils.HOUR_IN_MILLIS) {
            return;
        }

        // 限制表格引导当天显示次数
        if (AdPrefs.getTableGuideDayCount(currentTime) >= LockscreenGuideConfig.getTablePerDayNum()) {
            return;
        }

        // 限制表格引导总显示次数
        if (AdPrefs.getTableGuideTotalCount() >= LockscreenGuideConfig.getTableTotalNum()) {
            return;
        }

        // 距上次通知启动引导需至少30分钟
        if (currentTime - AdPrefs.getNotifyGuideTime() < 30 * 60 * 1000) {
            return;
        }

        // The time and counts are recorded before the start call, so they advance whatever the
        // launch then does.
        AdPrefs.setTableGuideTime(currentTime);
        AdPrefs.increaseTableGuideTotalCount();
        AdPrefs.increaseTableGuideDayCount(currentTime);

        // Opens LockscreenGuideDialog inside CommonFragmentActivity. The context argument is used
        // only for this launch.
        CommonFragmentActivity.start(context, LockscreenGuideDialog.class.getName(), true);

        JSONObject jObj = new JSONObject();
        try {
            jObj.put("lstgk", "lstgs");
            StatsLogger.report("lstgk", jObj);
        } catch (JSONException e) {
        }
        StatsLogger.reportGuideShown(4);
    }
}

package cn.jingling.lib.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the share library's check: some app on the device takes a shared image.
 */
public class ShareUtils {

    public static boolean canShare(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        return !activity.getPackageManager().queryIntentActivities(send, 0).isEmpty();
    }
}

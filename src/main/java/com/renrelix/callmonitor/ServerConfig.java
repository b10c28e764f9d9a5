/*
 * Holds server base URLs and clientInfo, a single URL-encoded string describing the host app,
 * device and system.
 */
package com.renrelix.callmonitor;

import android.content.Context;
import android.text.TextUtils;

import com.renrelix.callmonitor.util.DeviceInfo;
import com.renrelix.callmonitor.util.HostPackageInfo;
import com.renrelix.callmonitor.util.SystemInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ServerConfig {
    public static String baseUrl="http://api.example";
    public static String testBaseUrl = "http://dev-server.example:8098";

    /**
     * Built once when this class first loads, reading appContext at that moment, so
     * RenreLixSdkHelper.init must run first. It is never rebuilt.
     */
    public static final String clientInfo = buildClientInfo();

    /**
     * Null or empty input gives "". Dashes become underscores so a field never adds a separator:
     * "4.4-r1" gives "4.4_r1" and "5%" gives "5%25".
     */
    protected static String sanitize(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        return s.replaceAll("%", "%25").replaceAll("-", "_");
    }

    private static String buildClientInfo() {
        final Context context = RenreLixSdkHelper.appContext;

        final StringBuilder sb = new StringBuilder();
        sb.append(sanitize(HostPackageInfo.getAppVersion(context))).append("-");
        sb.append(sanitize(DeviceInfo.getDeviceModel())).append("-");
        sb.append(sanitize(HostPackageInfo.getAppChannel(context))).append("-");
        sb.append(sanitize(DeviceInfo.getInstance().getDeviceId())).append("-");
        sb.append(sanitize(DeviceInfo.getInstance().getAndroidId())).append("-");
        // Width and height are appended as numbers without sanitize.
        sb.append(SystemInfo.getScreenWidth()).append("-");
        sb.append(SystemInfo.getScreenHeight()).append("-");
        sb.append(sanitize(SystemInfo.getOsVersion())).append("-");
        sb.append(sanitize(DeviceInfo.getLocale()));
        // Appended straight after the locale with no "-" before it, so a locale "en" ends the
        // string as "enwhosdk".
        sb.append("whosdk");

        String clientInfo = null;
        try {
            // URLEncoder keeps letters, digits, "-", "_", "." and "*", turns spaces into "+" and
            // escapes the rest, so a "%25" from sanitize becomes "%2525". If UTF-8 is reported
            // unsupported, the unencoded string is used instead.
            clientInfo = URLEncoder.encode(sb.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            clientInfo = sb.toString();
        }
        return clientInfo;
    }
}

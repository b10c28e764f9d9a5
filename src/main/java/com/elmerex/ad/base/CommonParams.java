/*
 * Builds the query parameters sent with outgoing requests. A static template of device and app
 * values is filled once and shared by all callers. buildParams makes sure the template exists,
 * copies it, then appends values read fresh on each call, such as operator, network type, locale
 * and the caller's last stat time. Optional values are added only when non-empty, so the set of
 * keys can differ between requests.
 */
package com.elmerex.ad.base;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bramevo.DXStatService.stat.TokenManager;
import com.bramevo.DXStatService.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Generate default params which will be used in all request.
 */
public final class CommonParams {

    /**
     * Shared template; it is written only inside the synchronized block of initCommonParams.
     */
    private static final List<NameValuePair> params = new ArrayList<>();
    
    private static boolean initialized = false;

    private CommonParams() {}

    /**
     * 初始化各个 param 的值到 List，用于每个请求母本。
     */
    public static void initCommonParams(Context context) {
    	// Locking on the class object means concurrent first callers fill the list once; later
    	// callers see initialized and return.
    	synchronized (CommonParams.class) {
			if (initialized) {
				return ;
			}
			params.add(new BasicNameValuePair("h", DeviceInfo.getHeight(context)));
			params.add(new BasicNameValuePair("w", DeviceInfo.getWidth(context)));
			params.add(new BasicNameValuePair("model", DeviceInfo.getModel(context)));
			params.add(new BasicNameValuePair("vendor", DeviceInfo.getVendor(context)));
			params.add(new BasicNameValuePair("sdk", DeviceInfo.getSdk(context)));
			params.add(new BasicNameValuePair("dpi", DeviceInfo.getDpi(context)));
			params.add(new BasicNameValuePair("sv", "1.0.9.31"));
			params.add(new BasicNameValuePair("svn", "SELF-1.0.9.31-pre"));
			params.add(new BasicNameValuePair("pkg", DeviceInfo.getPackageName(context)));
			String versionCode = String.valueOf(DeviceInfo.getVersionCode(context));
			params.add(new BasicNameValuePair("v", versionCode));
			params.add(new BasicNameValuePair("vn", DeviceInfo.getVersionName(context)));
			String tk = TokenManager.getToken(context);
			// An empty token is left out, and since initialized is then set, a token that appears
			// later never reaches the template in this process.
			if (!TextUtils.isEmpty(tk)) {
				params.add(new BasicNameValuePair("tk", tk));
			}
			initialized = true;
		}
		
    }

    /**
     * 构建每个请求的param值。
     */
    public static List<NameValuePair> buildParams(Context context, String lastStatTime) {

        CommonParams.initCommonParams(context);

        // Per-request keys go into this copy so they never accumulate in the shared template.
        List<NameValuePair> copyParams = new ArrayList<>(params);

        String op = DeviceInfo.getOperator(context);
        if (!TextUtils.isEmpty(op)) {
            copyParams.add(new BasicNameValuePair("op", op));
        }
        String goid = GoIdHelper.getGoId(context);
        if (!TextUtils.isEmpty(goid)) {
            // The ID is sent in encoded form with an RSB_ prefix.
            goid = Utils.encode(goid);
            copyParams.add(new BasicNameValuePair("goid", "RSB_" + goid));
        }
        copyParams.add(new BasicNameValuePair("locale", DeviceInfo.getLocale(context)));
        copyParams.add(new BasicNameValuePair("ntt", DeviceInfo.getNetworkType(context)));
        // Unlike the optional keys, ls is always added, whatever value the caller passes.
        copyParams.add(new BasicNameValuePair("ls", lastStatTime));
        String aid = CommonParams.getAndroidId(context);
        if (!TextUtils.isEmpty(aid)) {
            copyParams.add(new BasicNameValuePair("aid", aid));
        }
        String lc = DuAdNetwork.getLocaleCode();
        if (!TextUtils.isEmpty(lc)) {
            copyParams.add(new BasicNameValuePair("lc", lc));
        }

        return copyParams;
    }

    /**
     * Android_ID 是设备上第一次启动时产生的一个64位的数字, 该值在设备首次开机时被随机生成。
     */
    public static String getAndroidId(Context context) {
        // Can return null, so buildParams adds aid only when the value is non-empty.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return  androidId;
    }

}

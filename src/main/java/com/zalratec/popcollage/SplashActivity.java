/*
 * Shows a full-screen splash layout, passes device identifiers to an SDK, then opens HomeActivity
 * after a short delay and finishes.
 */
package com.zalratec.popcollage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import com.appsflyer.f;
import com.bramevo.DXStatService.stat.TokenManager;

public class SplashActivity extends Activity {

    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        initSdks();
        // The 1200 ms delay starts only after initSdks returns, since both run in order on the
        // main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                launchHome();
            }
        }, 1200);
    }

    private void launchHome() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.putExtra("is_from", "ImagePicker");
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from home does not return
        // here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending launch so HomeActivity is not started after the splash has been
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void initSdks() {
        String localId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        f.a().a(false);
        String IMEI = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
        f.a().a(IMEI);
        f.a().b(localId);
        f.a().d(TokenManager.getToken(this));
        // 初始化归因统计
        f.a().a(getApplication(), "YOUR_APPSFLYER_DEV_KEY");
    }
}

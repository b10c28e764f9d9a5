/*
 * Settings page with one toggle, drawn by switchImage and held in switchOn. Every resume runs
 * loadState, which reads the value from d.a(this).c(). Until the user has tapped the toggle once,
 * it uses the "lockpsl" int in the "AdsBusiness-data" preferences instead. It then pushes the
 * value to the image and to d.a(this).a. A tap flips switchOn, records that the user has chosen,
 * and updates the same way. onNewIntent stores the new intent so the next loadState reads its
 * "extra_from".
 */
package com.zalratec.popcollage;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalratec.popcollage.utils.StatsLogger;
import com.zalratec.popcollage.view.TopBarLayout;
import com.bramevo.lockscreen.d;

import org.json.JSONException;
import org.json.JSONObject;

public class LockScreenSettingActivity extends BaseActivity {

    private boolean switchOn;
    private ImageView switchImage;
    private int fromType; // source of start activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cvlmomle_buvifvyddw_fdllmwz);

        TopBarLayout topBarLayout = (TopBarLayout) findViewById(R.id.topbar_layout);
        topBarLayout.setOnBackClickListener(new TopBarLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        switchImage = (ImageView) findViewById(R.id.setting_switch);
        findViewById(R.id.setting_switch_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchOn = !switchOn;
                // Sets "user_set_charge_st", after which loadState stops falling back to
                // "lockpsl"; the only call here passes true, so this screen never clears it.
                saveChargeState(true);
                updateSwitch(switchOn);
            }
        });
    }

    private void updateSwitch(boolean on) {
        switchImage.setImageResource(on ? R.drawable.ps_luzzbd_aklluw_uw : R.drawable.ps_luzzbd_aklluw_uqq);
        d.a(LockScreenSettingActivity.this).a(on);
        if (on) {
            final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Switching on also cancels notification id 105, the same id loadState cancels when
            // extra_from is 1.
            nm.cancel(105);
        }
    }

    @Override
    protected String getPageName() {
        return "LockScreenSetting";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the first intent and loadState, run
        // from onResume, would miss a new extra_from.
        setIntent(intent);
    }

    private void loadState() {
        fromType = getIntent().getIntExtra("extra_from", 0);
        // Arriving with extra_from 1 turns the lock screen on and clears notification 105 before
        // the state is read below, so the switch shows it on. The extra is used up, so a later
        // resume keeps what the user chose.
        if (fromType == 1) {
            getIntent().removeExtra("extra_from");
            final NotificationManager nm = (NotificationManager) PopCollageApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(105);
            d.a(PopCollageApplication.getInstance()).a(true);

            JSONObject json = new JSONObject();
            try {
                json.put("lsngk", "lsngc");
                StatsLogger.report("lsngk", json);
            } catch (JSONException e) {
            }
        }

        switchOn = d.a(this).c();
        // Case: the user has never tapped and "lockpsl" is 0, so the switch shows off whatever c()
        // returned, and updateSwitch passes false on to d.
        if (!isUserSetCharge()) {
            switchOn = isLockScreenEnabled();
        }
        updateSwitch(switchOn);

    }

    private boolean isLockScreenEnabled() {
        // Any non-zero value counts as enabled; a missing key reads as 0.
        return getPrefs().getInt("lockpsl", 0) != 0;
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences("AdsBusiness-data", MODE_PRIVATE);
    }

    public void saveChargeState(boolean coreEnabled) {
        getPrefs().edit().putBoolean("user_set_charge_st", coreEnabled).apply();
    }

    public boolean isUserSetCharge() {
        return getPrefs().getBoolean("user_set_charge_st", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadState();
    }
}

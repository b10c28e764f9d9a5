/*
 * Shows the enter ad that EnterAdController has loaded, as a card inside a layout with a close
 * button. It counts each display per day and reports both the display and the card callback. With
 * no ad available it reports and closes at once. The activity finishes when it is stopped or back
 * is pressed, so it never stays in the back stack.
 */
package com.zalratec.popcollage.ad.enter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.text.format.DateUtils;

import com.zalratec.popcollage.R;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.AppLog;
import com.zalratec.popcollage.utils.StatsLogger;
import com.elmerex.ad.entity.strategy.NativeAd;
import com.adsdk.outerads.ad.view.BaseCardView;
import com.adsdk.outerads.ad.view.f;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterAdActivity extends Activity implements View.OnClickListener {
    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final NativeAd adData = EnterAdController.getInstance().getAdData();
        if (adData == null) {
            AppLog.debug("EnterAdActivity", "no ad");
            StatsLogger.reportValue("eacp", "easfp5");
            finish();
        } else {
            BaseCardView view;
            // 根据广告类型显示不同广告Card
            if (adData.getAdChannelType() == 4) {
                view = new AdmobNativeCardView(getApplicationContext(), adData);
            } else {
                view = new com.bramevo.outerads.ad.view.a_2(getApplicationContext(), adData);
            }
            setContentView(R.layout.vubbczd_cp_dwldy_cvlmomle);

            contentLayout = (LinearLayout) findViewById(R.id.fragment);
            contentLayout.findViewById(R.id.close_button).setOnClickListener(this);
            contentLayout.addView(view);
            view.f();

            // 单日累计展示次数，超过一天重置统计
            int showCount = 1;
            // Past a day since the stored day start, the day is restarted and this display counts
            // as 1; otherwise the stored count grows by one. A day start 25 hours ago gives 1,
            // while one 3 hours ago with a stored count of 2 gives 3. EnterAdController.loadAd
            // compares this count with its daily limit.
            if (System.currentTimeMillis() - AdPrefs.getEnterAdShowDayStart() > DateUtils.DAY_IN_MILLIS) {
                AdPrefs.resetEnterAdShowDay();
            } else {
                showCount = AdPrefs.getEnterAdShowCount() + 1;
            }
            AdPrefs.setEnterAdShowCount(showCount);

            // 展示汇报
            JSONObject extraInfo = new JSONObject();
            try {
                extraInfo.put("eassp", view.getSourceType());
                StatsLogger.report("easp", extraInfo);
            } catch (JSONException e) {
                // A failure to build the display report closes the activity.
                finish();
            }

            // A final copy of the card lets the anonymous listener read its source type.
            final BaseCardView card = view;
            // 点击下载汇报
            view.setDXClickListener(new f() {
                @Override
                public void a() {
                    JSONObject extraInfo = new JSONObject();
                    try {
                        extraInfo.put("eacsp", card.getSourceType());
                        StatsLogger.report("eaccp", extraInfo);
                    } catch (JSONException e) {
                    }
                }
            });
        }

    }

    @Override
    protected void onStop() {
        // Finishing on stop closes the ad whenever the user leaves it, and the "eac" value is
        // reported each time.
        super.onStop();
        finish();
        StatsLogger.reportValue("eacp", "eac");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_button:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

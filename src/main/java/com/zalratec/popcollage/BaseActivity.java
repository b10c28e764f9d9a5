/*
 * Base for activities that log page statistics. onResume reports the page name, and also the page
 * type when getPageType is not negative, then stamps the start time. onPause reports the time
 * spent on the page under key "basc". Subclasses must supply getPageName; the type defaults to 2.
 */
package com.zalratec.popcollage;

import android.support.v4.app.FragmentActivity;

import com.zalratec.popcollage.utils.StatsLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity {
    private long startTime;

    @Override
    protected void onResume() {
        super.onResume();
        StatsLogger.reportPageShow(getPageName());
        if (getPageType() >= 0) {
            StatsLogger.reportPageType(getPageType());
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Time since the last onResume; integer division below truncates it, so 2,999 ms is
        // reported as 2 seconds.
        long useTime = System.currentTimeMillis() - startTime;

        JSONObject json = new JSONObject();
        try {
            json.put("bask",getPageName());
            json.put("bast",useTime/1000);
            StatsLogger.report("basc",json);
        } catch (JSONException e) {
        }
    }

    protected abstract String getPageName();

    protected int getPageType() {
        return 2;
    }

}

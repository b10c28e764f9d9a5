/*
 * Shows the about screen. onCreate inflates the layout, and initViews then sets the top bar's back
 * button to call finish(). It fills the version line with a string resource followed by the
 * versionName from the package manager. If that lookup throws, the version line is hidden rather
 * than left with the layout's default text.
 */
package com.zalratec.popcollage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalratec.popcollage.view.TopBarLayout;

public class AboutActivity extends BaseActivity {

    private TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vubbczd_caukl_cvlmomle);

        initViews();
    }

    private void initViews() {
        TopBarLayout topBar = (TopBarLayout) findViewById(R.id.top_bar);
        topBar.setOnBackClickListener(new TopBarLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        versionView = (TextView) findViewById(R.id.about_version);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(),
                    0).versionName;
            versionView.setText(getResources().getText(R.string.caukl_odyfmuw) + versionName);
        } catch (Exception e) {
            versionView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getPageName() {
        // Label that BaseActivity reports for page-show and time-on-page statistics.
        return "About";
    }
}

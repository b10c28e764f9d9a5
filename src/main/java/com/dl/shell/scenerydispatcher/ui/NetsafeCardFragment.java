/*
 * Shows a Netsafe promotion card by giving BaseCardFragment its icon, its HTML-rendered content
 * and button text, and its button background, and by wiring the action button. A click opens the
 * package's "NetsafeEntry" or a configured launch target. With no config, it opens the entry only
 * for the booster package. Any launch is followed by launchEntry with the same entry name, and the
 * activity is finished on every click. reportShown reports the display under that same entry name.
 */
package com.dl.shell.scenerydispatcher.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dl.shell.scenerydispatcher.SceneryIds.SceneryDrawableIds;
import com.dl.shell.scenerydispatcher.SceneryIds.SceneryStringIds;
import com.dl.shell.scenerydispatcher.util.EntryLauncher;
import com.dl.shell.scenerydispatcher.report.SceneryReporter;

public class NetsafeCardFragment extends BaseCardFragment {

    /**
     * Delegates unchanged, so the view is whatever BaseCardFragment builds from the getters below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getIconRes() {
        return SceneryDrawableIds.shell_scenery_dl_netsafe_icon;
    }

    @Override
    protected Spanned getContentText() {
        return Html.fromHtml(getString(SceneryStringIds.shell_dlsdk_battery_netsafe_content));
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(getString(SceneryStringIds.shell_dlsdk_battery_netsafe_button));
    }

    @Override
    protected int getButtonBackground() {
        return SceneryDrawableIds.shell_scenery_batterysharpdec_button_bg;
    }

    @Override
    protected void bindActionButton() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = getActivity();
                if (config != null) {
                    // A config whose launchTarget is null or empty launches nothing and skips
                    // launchEntry, yet the activity is still finished below.
                    if (!TextUtils.isEmpty(config.launchTarget)) {
                        if ("usedefault".equals(config.launchTarget)) {
                            // "usedefault" opens the package's own "NetsafeEntry", the entry that
                            // launchEntry and the report name too.
                            EntryLauncher.launchApp(context, packageName, "NetsafeEntry", "a");
                        } else {
                            // Any other non-empty value is passed to EntryLauncher.openTarget as
                            // the target itself.
                            EntryLauncher.openTarget(context, config.launchTarget);
                        }

                        launchEntry(context, packageName, "NetsafeEntry");
                    }
                } else {
                    // Without a config, only the booster package is handled
                    if (TextUtils.equals(context.getString(SceneryStringIds.shell_dlsdk_pkgname_booster), packageName)) {
                        EntryLauncher.launchApp(context, packageName, "NetsafeEntry", "a");

                        launchEntry(context, packageName, "NetsafeEntry");
                    }
                }

                // Reached on every path, including those that launch nothing, so each click closes
                // the hosting activity.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void reportShown() {
        SceneryReporter.reportShow(getActivity(), packageName, "NetsafeEntry");
    }
}

/*
 * Shows an uninstall card through BaseCardFragment with its own icon, HTML texts and a button
 * background that differs from the other cards'. A click opens the package's "UninstallEntry" or a
 * configured launch target. With no config, it opens the entry only for the cleaner package. Each
 * launch is followed by launchEntry, and the activity is finished after every click. reportShown
 * reports the display under "UninstallEntry".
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

public class UninstallCardFragment extends BaseCardFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getIconRes() {
        return SceneryDrawableIds.shell_scenery_dl_uninstall_icon;
    }

    @Override
    protected Spanned getContentText() {
        return Html.fromHtml(getString(SceneryStringIds.shell_dlsdk_battery_uninstall_content));
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(getString(SceneryStringIds.shell_dlsdk_battery_uninstall_button));
    }

    @Override
    protected int getButtonBackground() {
        // The only card among these that uses shell_scenery_uninstall_button_bg rather than the
        // shared batterysharpdec background.
        return SceneryDrawableIds.shell_scenery_uninstall_button_bg;
    }

    @Override
    protected void bindActionButton() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = getActivity();

                if (config != null) {
                    // launchEntry below runs only inside this check, so a config with an empty
                    // launchTarget neither launches anything nor calls launchEntry.
                    if (!TextUtils.isEmpty(config.launchTarget)) {
                        if ("usedefault".equals(config.launchTarget)) {
                            EntryLauncher.launchApp(context, packageName, "UninstallEntry", "a");
                        } else {
                            EntryLauncher.openTarget(context, config.launchTarget);
                        }

                        launchEntry(context, packageName, "UninstallEntry");
                    }
                } else {
                    // When config is null, any package other than the cleaner package gets no
                    // launch, and the click still closes the activity.
                    if (TextUtils.equals(context.getString(SceneryStringIds.shell_dlsdk_pkgname_cleaner), packageName)) {

                        EntryLauncher.launchApp(context, packageName, "UninstallEntry", "a");

                        launchEntry(context, packageName, "UninstallEntry");
                    }
                }


                getActivity().finish();
            }
        });
    }

    @Override
    protected void reportShown() {
        SceneryReporter.reportShow(getActivity(), packageName, "UninstallEntry");
    }
}

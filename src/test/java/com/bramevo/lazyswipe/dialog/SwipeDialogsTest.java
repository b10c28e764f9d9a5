/*
 * Robolectric tests that show each settings dialog on a freshly set-up Activity and check that a
 * choice is saved to the shared settings and passed on. The radio-group dialogs all get one
 * listener that records every reported mode in told, so the tests read the latest mode from its
 * end. The silent-app test installs fake launcher apps in the shadow package manager before the
 * dialog loads its list. Settings live in singletons, so each test checks values it has just set
 * itself.
 */
package com.bramevo.lazyswipe.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.swipeapp.lazyswipe.LazySwipeManager;
import com.swipeapp.lazyswipe.R;
import com.swipeapp.lazyswipe.adapter.AppListAdapter;
import com.swipeapp.lazyswipe.cache.AppSettings;
import com.swipeapp.lazyswipe.ui.UiManager;
import com.swipeapp.lazyswipe.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeDialogsTest {

    private final Activity host = Robolectric.setupActivity(Activity.class);
    private final List<Integer> told = new ArrayList<>();
    /**
     * The dialogs call it with the mode number in place of a checked id, as the assertions on told
     * show.
     */
    private final RadioGroup.OnCheckedChangeListener listener = (group, mode) -> told.add(mode);

    @Test
    public void theShowOccasionDialogSavesTheModeAndHidesHomeOnly() {
        ShowOccasionDialog dialog = new ShowOccasionDialog(host);
        dialog.setCheckedListener(listener);
        dialog.show();
        // Home-only needs the running-task list, which current Android does not give.
        assertEquals(View.GONE, dialog.findViewById(R.id.home_only_radio).getVisibility());
        ((RadioGroup) dialog.findViewById(R.id.show_occassion_radio_group)).check(R.id.home_with_all_apps_radio);
        // Checking the home-with-all-apps option stores mode 2 and tells the listener 2.
        assertEquals(2, AppSettings.getInstance().getShowOccasionMode());
        assertEquals(Integer.valueOf(2), told.get(told.size() - 1));
    }

    private void launcherApp(String pkg, String label) {
        // Registers a package with a label and a main activity matched by a MAIN/LAUNCHER filter,
        // so a query for launchable activities finds it.
        ShadowPackageManager pm = shadowOf(host.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void theSilentAppDialogSavesTheTickedAppsOnOk() throws Exception {
        launcherApp("com.example.mail", "Mail");
        launcherApp("com.example.maps", "Maps");
        SilentAppDialog dialog = new SilentAppDialog(host);
        List<Integer> confirmed = new ArrayList<>();
        dialog.setConfirmListener((d, which) -> confirmed.add(which));
        dialog.show();
        // Runs work posted to the main looper, so the grid has its items before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) dialog.findViewById(R.id.slient_app_gridview);
        // The two apps and this one.
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            AppListAdapter.AppItem item = (AppListAdapter.AppItem) grid.getAdapter().getItem(i);
            // Both fake labels start with "Ma", so clicking these ticks exactly the two installed
            // apps.
            if (item.label.startsWith("Ma")) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        // OK saves the ticked package names, calls the confirm listener once and dismisses the
        // dialog.
        dialog.findViewById(R.id.slient_app_dialog_ok_container).performClick();
        assertEquals(new HashSet<>(Arrays.asList("com.example.mail", "com.example.maps")),
                new HashSet<>(AppSettings.getInstance().getSilentApps()));
        assertEquals(1, confirmed.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theTriggerModeDialogSavesTheMode() {
        TriggerModeDialog dialog = new TriggerModeDialog(host);
        dialog.setCheckedListener(listener);
        dialog.show();
        ((RadioGroup) dialog.findViewById(R.id.trigger_mode_radio_group)).check(R.id.float_helper_only_radio);
        assertEquals(1, Preferences.getInstance().getTriggerMode());
        assertEquals(Integer.valueOf(1), told.get(told.size() - 1));
    }

    @Test
    public void theSdkTriggerModeDialogAppliesTheModeAndClosesWhenTheSwipeResumes() {
        TriggerModeSdkDialog dialog = new TriggerModeSdkDialog(host);
        dialog.setCheckedListener(listener);
        dialog.show();
        assertTrue(TriggerModeSdkDialog.isDialogShowing());
        // Read before the click, so the check below counts exactly one new refresh.
        int refreshes = UiManager.getInstance(host).refreshCount;
        dialog.findViewById(R.id.float_helper_and_trigger_from_bottom_radio).performClick();
        assertEquals(2, Preferences.getInstance().getTriggerMode());
        assertEquals(refreshes + 1, UiManager.getInstance(host).refreshCount);
        assertEquals(2, LazySwipeManager.getInstance().appliedTriggerMode);
        assertFalse(Preferences.getInstance().isTriggerModeGuideNew());
        // The first recorded mode, since told is fresh for each test.
        assertEquals(Integer.valueOf(2), told.get(0));

        // Resuming the swipe service closes the dialog and clears its showing flag.
        LazySwipeManager.getInstance().setServiceSuspended(false);
        assertFalse(dialog.isShowing());
        assertFalse(TriggerModeSdkDialog.isDialogShowing());
    }

    @Test
    public void aFocusLossDialogClosesWhenItLosesFocus() {
        // An empty anonymous subclass is enough to show the base dialog's own behaviour.
        DismissOnFocusLossDialog dialog = new DismissOnFocusLossDialog(host) {
        };
        dialog.show();
        assertTrue(DismissOnFocusLossDialog.isActive());
        // Calling the focus callback directly makes the dialog dismiss itself and clear its active
        // flag.
        dialog.onWindowFocusChanged(false);
        assertFalse(dialog.isShowing());
        assertFalse(DismissOnFocusLossDialog.isActive());
    }
}

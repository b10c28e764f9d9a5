/*
 * Dialog for choosing which launcher apps are silent. It copies the saved silent list into a
 * working list and shows every launcher package in a grid, with silent apps first. Tapping a cell
 * flips its selection and updates the working list. OK writes the list back to AppSettings,
 * records it through PrefsUtil when not empty, dismisses and calls the confirm listener. Cancel
 * only dismisses, so edits are dropped. Every exit goes through dismiss, which releases the
 * adapter.
 */
package com.bramevo.lazyswipe.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.swipeapp.lazyswipe.R;
import com.swipeapp.lazyswipe.adapter.AppListAdapter;
import com.swipeapp.lazyswipe.cache.AppSettings;
import com.swipeapp.lazyswipe.utils.AppUtils;
import com.swipeapp.lazyswipe.utils.IconCache;
import com.swipeapp.lazyswipe.utils.PrefsUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 设置禁用模式应用清单
 */
public class SilentAppDialog extends BaseDialog
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView appGrid;
    private AppListAdapter appAdapter;
    private DialogInterface.OnClickListener dismissListener;
    private TextView titleView;
    private TextView okView, cancelView;
    /**
     * Working copy of the silent packages; AppSettings only sees it when OK is pressed.
     */
    private List<String> selectedPackages = new ArrayList<>();
    private AppSettings settings;
    private Context context;

    public SilentAppDialog(Context context) {
        super(context);

        setContentView(R.layout.swipe_slient_app_dialog);
        settings = AppSettings.getInstance();
        selectedPackages.addAll(settings.getSilentApps());
        this.context = context;
        initViews();
    }

    private void initViews() {
        appGrid = (GridView) findViewById(R.id.slient_app_gridview);
        appGrid.setOnItemClickListener(this);
        appAdapter = new AppListAdapter(context, buildAppList());
        appGrid.setAdapter(appAdapter);

        titleView = (TextView) findViewById(R.id.slient_app_dialog_title);
        cancelView = (TextView) findViewById(R.id.slient_app_dialog_cancel);
        okView = (TextView) findViewById(R.id.slient_app_dialog_ok);
        findViewById(R.id.slient_app_dialog_cancel_container).setOnClickListener(this);
        findViewById(R.id.slient_app_dialog_ok_container).setOnClickListener(this);

        titleView.setText(R.string.slient_app_dialog_title);
        okView.setText(R.string.edit_app_ok);
        cancelView.setText(R.string.edit_app_cancel);
    }

    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        dismissListener = listener;
    }

    /**
     * Builds two groups, apps already silent and the rest, sorts each by label with a collator for
     * the default locale, and puts the silent group first. Example: silent {B} and others {C, A}
     * give B, A, C.
     */
    private List<AppListAdapter.AppItem> buildAppList() {
        List<AppListAdapter.AppItem> selectedApp = new ArrayList<>();
        List<AppListAdapter.AppItem> unselectedApp = new ArrayList<>();
        List<String> launcherApps = AppUtils.getLauncherPackages(context);
        IconCache iconCache = IconCache.getInstance();
        for (int i = 0; i < launcherApps.size(); i++) {
            String pkgName = launcherApps.get(i);
            AppListAdapter.AppItem item = new AppListAdapter.AppItem(pkgName,
                    iconCache.getLabel(pkgName));
            // Items in the saved list start marked selected, so the grid shows their check state
            // right away.
            if (selectedPackages.contains(pkgName)) {
                item.selected = true;
                selectedApp.add(item);
            } else {
                unselectedApp.add(item);
            }
        }

        // A list with fewer than two entries is already in order, so sorting is skipped.
        if (selectedApp.size() > 1) {
            Collections.sort(selectedApp, new Comparator<AppListAdapter.AppItem>() {
                private Collator collator = Collator.getInstance(Locale.getDefault());

                @Override
                public int compare(AppListAdapter.AppItem lhs, AppListAdapter.AppItem rhs) {
                    return collator.compare(lhs.label, rhs.label);
                }
            });
        }

        Collections.sort(unselectedApp, new Comparator<AppListAdapter.AppItem>() {
            private Collator collator = Collator.getInstance(Locale.getDefault());

            @Override
            public int compare(AppListAdapter.AppItem lhs, AppListAdapter.AppItem rhs) {
                return collator.compare(lhs.label, rhs.label);
            }
        });

        // Appends the unselected group to the selected list, which then becomes the adapter's
        // data.
        selectedApp.addAll(unselectedApp);
        return selectedApp;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.slient_app_dialog_cancel_container) {
            dismiss();

        } else if (id == R.id.slient_app_dialog_ok_container) {
            // The whole working list replaces the saved one, so an empty list clears all silent
            // apps.
            settings.setSilentApps(selectedPackages);
            // An empty selection is saved but not recorded.
            if (!selectedPackages.isEmpty()) {
                String pkgs = AppUtils.joinPackageNames(selectedPackages);
                PrefsUtil.record(context.getApplicationContext(), "ds_sanbk", pkgs, 1);
            }
            dismiss();
            // The listener runs after the dialog is closed and gets 0 as the button argument.
            if (dismissListener != null) {
                dismissListener.onClick(this, 0);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match buildAppList's order because the adapter was built from that list.
        AppListAdapter.AppItem item = (AppListAdapter.AppItem) appAdapter.getItem(position);
        item.selected = !item.selected;

        // When the cell has a view holder, only its check view is updated; otherwise the whole
        // grid is redrawn to show the flipped state.
        AppListAdapter.AppViewHolder holder = (AppListAdapter.AppViewHolder) view.getTag();
        if (holder == null) {
            appAdapter.notifyDataSetChanged();
        } else {
            holder.checkView.setSelected(item.selected);
        }

        // The working list follows the item's new state: selecting adds the package and
        // unselecting removes one copy of it.
        if (item.selected) {
            selectedPackages.add(item.packageName);
        } else {
            selectedPackages.remove(item.packageName);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The adapter is released after closing, on both the OK and the cancel path.
        appAdapter.release();
    }
}

/*
 * List adapter for a grid of apps. Each AppItem holds a package, a label and a selected flag.
 * getView shows the label and mirrors the flag in the check view's selected state, reusing row
 * views through an AppViewHolder kept as the view tag. release drops the list, after which the
 * adapter reports no items.
 */
package com.swipeapp.lazyswipe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.swipeapp.lazyswipe.R;

import java.util.List;

/**
 * The apps of the silent-app grid: label and tick.
 */
public class AppListAdapter extends BaseAdapter {

    public static class AppItem {
        public final String packageName;
        public final String label;
        /**
         * Mutable so the grid can toggle it. The row reads it only in getView, so
         * notifyDataSetChanged is needed for a change to show.
         */
        public boolean selected;

        public AppItem(String packageName, String label) {
            this.packageName = packageName;
            this.label = label;
        }
    }

    public static class AppViewHolder {
        public TextView labelView;
        public View checkView;
    }

    private final Context context;
    private List<AppItem> items;

    public AppListAdapter(Context context, List<AppItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so after release the grid asks for no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Needs a list: after release this throws NullPointerException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates only when nothing can be recycled. attachToRoot is false because the grid adds
        // the row itself.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.swipe_app_item, parent, false);
            AppViewHolder holder = new AppViewHolder();
            holder.labelView = (TextView) view.findViewById(R.id.app_label);
            holder.checkView = view.findViewById(R.id.app_check);
            view.setTag(holder);
        }
        // Every row, recycled or new, carries its holder as its tag, which is set when the row is
        // inflated.
        AppViewHolder holder = (AppViewHolder) view.getTag();
        AppItem item = items.get(position);
        holder.labelView.setText(item.label);
        holder.checkView.setSelected(item.selected);
        return view;
    }

    /**
     * Lets the items be collected while the adapter itself is still referenced.
     */
    public void release() {
        items = null;
    }
}

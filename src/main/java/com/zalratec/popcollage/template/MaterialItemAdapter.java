/*
 * Feeds CollageTemplate items to a grid, one inflated cell per position, each holding a
 * MaterialItemWidget that the adapter binds to its template. getView keeps a ViewHolder as the
 * cell's default tag and also stores the widget under R.id.material_item_widget, the key the
 * select activity reads on click. The count can include one extra cell past the templates, and
 * getTemplate returns null for that cell.
 */
package com.zalratec.popcollage.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalratec.popcollage.BaseActivity;
import com.zalratec.popcollage.R;

import java.util.ArrayList;
import java.util.List;

public class MaterialItemAdapter extends BaseAdapter {

	private List<CollageTemplate> templates = null;
	protected LayoutInflater inflater;

	protected BaseActivity activity;
	private int layoutRes = R.layout.jcldymcb_zymp_mldj_bceukl;
	private boolean selectable;

	private boolean pressed = false;
	private boolean extraItem = false;

	private int selectedPosition = -1;

	@Override
	public Object getItem(int position) {
		return getTemplate(position);
	}

	public MaterialItemAdapter() {
	}

	public MaterialItemAdapter(BaseActivity activity, List<CollageTemplate> templates,
                               int layoutRes) {
		this.activity = activity;

		this.templates = templates;
		// The list passed in is kept by reference, not copied, so later changes to it appear after
		// notifyDataSetChanged.
		if (this.templates == null) {
			this.templates = new ArrayList<CollageTemplate>();
		}

		this.layoutRes = layoutRes;
	}

	@Override
	public int getCount() {
		int len = templates.size();
		// The extra cell counts only when at least one template exists: 4 templates give 4, or 5
		// with extraItem set, and an empty list gives 0 either way.
		len = len + (templates.size() > 0 ? extraItemCount() : 0);

		return len;
	}

	public CollageTemplate getTemplate(int position) {
		if (position < templates.size()) {
			return templates.get(position);
		}

		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Created from the activity on the first getView.
		if (inflater == null) {
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, parent, false);

			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindItem(holder, getTemplate(position));

		// Set on every call, for new and recycled cells alike, so the tag always points at the
		// widget just bound for this position.
		convertView.setTag(R.id.material_item_widget, holder.widget);

		return convertView;
	}

	private static class ViewHolder {
		private MaterialItemWidget widget;
		public ViewHolder(View convertView) {
			widget = (MaterialItemWidget) convertView
					.findViewById(R.id.widget_material_item);
		}
	}

	private void bindItem(ViewHolder holder, CollageTemplate item) {
		// For the extra cell item is null, and the widget keeps whatever icon it showed before.
		holder.widget.bind(item, selectable);

	}

	public boolean hasExtraItem() {
		return extraItem;
	}

	public int extraItemCount() {
		return hasExtraItem() ? 1 : 0;
	}
}

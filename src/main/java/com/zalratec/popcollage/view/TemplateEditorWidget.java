/*
 * Shows a horizontal strip of collage template thumbnails, a label with the selected position out
 * of the total, and a close button. setTemplates replaces the list and selects the first entry.
 * Tapping a thumbnail selects it, tells the callback, and redraws the strip so only the selected
 * thumbnail has a border. The adapter reads templates and selectedIndex straight from the widget,
 * so both must be updated before notifyDataSetChanged.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.popcollage.R;
import com.zalratec.popcollage.util.BitmapBorderUtil;
import com.zalratec.popcollage.util.PathBitmapLoader;
import com.zalratec.popcollage.utils.ChannelInitializer;
import com.zalratec.popcollage.template.CollageTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含所有拼图模板的listview
 *
 */
public class TemplateEditorWidget extends LinearLayout implements View.OnClickListener {
	private Context context;
	private CollageTemplate selectedTemplate;	// 选中的拼图模版
	/**
	 * Starts empty, so the adapter shows nothing until setTemplates is called.
	 */
	private List<CollageTemplate> templates = new ArrayList<CollageTemplate>();	//所有拼图模板
	private TemplateAdapter adapter;
	private int selectedIndex;
	private TextView indexLabel;	// 该参数显示当前模版的位置(当前模版/模板数量)
	private HorizontalListView listView;
	private TemplateEditorCallback callback;

	public TemplateEditorWidget(Context context) {
		this(context, null);
	}

	public TemplateEditorWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TemplateEditorWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {
		inflate(context, R.layout.ldjtbcld_dpmluy_bceukl, this);

		indexLabel = (TextView) findViewById(R.id.template_editor_sel_index);
		listView = (HorizontalListView) findViewById(R.id.template_editor_listview);
		adapter = new TemplateAdapter();

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				// Selection is updated first, so the callback gets the newly tapped template.
				selectTemplate(pos);
				if (callback != null) {
					callback.onTemplateSelected(selectedTemplate);
				}
				adapter.notifyDataSetChanged();
			}
		});

		// Setting a click listener makes the whole widget clickable. Taps on its background are
		// consumed even though onClick ignores them.
		setOnClickListener(this);
		findViewById(R.id.template_editor_sel_close).setOnClickListener(this);
	}

	public void setTemplateEditorCallBack(TemplateEditorCallback callback) {
		this.callback = callback;
	}

	public boolean hasTemplates() {
		return templates.size() > 0;
	}
	
	/**
	 * 设置模版后,显示为默认选中第一张
	 */
	public void setTemplates(List<CollageTemplate> templates) {
		// The list is kept by reference, so outside changes to it show up in the adapter on the
		// next refresh.
		this.templates = templates;
		// An empty list throws here, because get(0) has nothing to return.
		selectTemplate(0);
		adapter.notifyDataSetChanged();
	}

	private void selectTemplate(int pos) {
		selectedTemplate = templates.get(pos);
		this.selectedIndex = pos;
		// Addition runs left to right, so index 2 of 5 items shows "3/5".
		this.indexLabel.setText(this.selectedIndex + 1 + "/" + templates.size());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.template_editor_sel_close) {
			if (callback != null) {
				callback.onCloseClicked();
			}
		}
		
	}

	/**
	 *  拼图模版列表视图的adapter
	 *
	 */
	private class TemplateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return templates.size();
		}

		@Override
		public Object getItem(int position) {
			return templates.get(position);
		}

		@Override
		public long getItemId(int id) {
			// Every item reports id 0.
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated without a parent. The layout's root must be an ImageView, because it is
				// cast below.
				convertView = LayoutInflater.from(context).inflate(R.layout.ldjtbcld_dpmluy_mldj_bceukl, null);
			}
			CollageTemplate template = templates.get(pos);
			ImageView imageBtn = (ImageView) convertView;
			// The thumbnail is decoded again on every getView call, scaled to fit a 68 dp square.
			Bitmap bitmap = PathBitmapLoader.decodeScaled(context, template.getThumbnail(), ChannelInitializer.dpToPx(68.0F), ChannelInitializer.dpToPx(68.0F));
			// Only the item at selectedIndex gets a border, using the border width and color from
			// resources.
			if (pos == selectedIndex) {
				imageBtn.setImageBitmap(
						BitmapBorderUtil.addBorder(
								bitmap,
						        context.getResources().getDimensionPixelSize(R.dimen.vubbczd_ldjtbcld_dpmluy_auypdy_xmplg), 
								context.getResources().getColor(R.color.vubbczd_auypdy_vubuy), 
								0
						)
				);
			} else {
				imageBtn.setImageBitmap(bitmap);
			}

			return convertView;
		}
	}

	public interface TemplateEditorCallback {
		public void onTemplateSelected(CollageTemplate selectedTemplate);
		public void onCloseClicked();
	}
}

/*
 * Shows the picker's image grid, or another layout when the adapter has no items at view creation.
 * The adapter is created in onAttach, bound to the host ImagePickerActivity, and dropped again on
 * detach.
 */
package com.zalratec.popcollage.imagepicker;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zalratec.popcollage.R;

/**
 * 画像のグリッドを表示するフラグメント
 *
 */

public class ImageGridFragment extends Fragment {
	
	private ImagePickerActivity activity = null;
	
	private ImageGridAdapter adapter;

	/**
	 * Takes no arguments.
	 */
	public static final ImageGridFragment newInstance() {
		ImageGridFragment fragment = new ImageGridFragment();
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an ImagePickerActivity, or this cast fails.
		this.activity = (ImagePickerActivity)activity;
		this.adapter = new ImageGridAdapter(this.activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.activity = null;
		this.adapter = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = null;
		// The layout is chosen once per view creation; an adapter freshly made in onAttach is
		// empty until setItems is called on it.
		if (this.adapter.isEmpty()) {
			v = inflater.inflate(R.layout.cbakjf_djtle, container,
					false);
		}
		else {
			v = inflater.inflate(R.layout.cbakjf_mjczd_bmfl,
					container, false);
			
			// The grid layout's root must be a GridView, and a CustomGridView in particular, since
			// ImageGridAdapter casts its parent to one.
			GridView grid = (GridView)v;
			grid.setAdapter(this.adapter);
		}

		
		return v;
	}

}

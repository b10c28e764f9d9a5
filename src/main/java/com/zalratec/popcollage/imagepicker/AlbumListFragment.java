/*
 * Shows the picker's albums in a ListView. The adapter is built in onAttach over the host
 * ImagePickerActivity's album list, and tapping a row hands that Album to the activity's
 * showAlbum. The pick-mode flag travels in the fragment arguments and is read back in onCreate.
 */
package com.zalratec.popcollage.imagepicker;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalratec.popcollage.R;

public class AlbumListFragment extends Fragment {

	private ImagePickerActivity activity = null;
	private AlbumAdapter adapter;
	private boolean pickMode;

	/**
	 * The flag goes into the arguments bundle rather than a field, so it is restored when the
	 * system recreates the fragment.
	 */
	public static final AlbumListFragment newInstance(boolean isInPickMode) {
		AlbumListFragment fragment = new AlbumListFragment();
		Bundle args = new Bundle();
		args.putBoolean("is_pick_mode", isInPickMode);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		if (args != null) {
			this.pickMode = args.getBoolean("is_pick_mode");
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an ImagePickerActivity; any other activity fails this cast.
		this.activity = (ImagePickerActivity)activity;
		this.adapter = new AlbumAdapter(activity, this.activity.getAlbums());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Both are dropped on detach so the fragment stops referencing the old activity.
		this.activity = null;
		this.adapter = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.cbakjf_cbakj_bmfl, container,
				false);

		// The inflated layout's root must itself be a ListView.
		ListView list = (ListView) v;
		list.setAdapter(this.adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads the activity and adapter fields at click time; both are null after
				// onDetach.
				activity.showAlbum((Album) adapter.getItem(position));
			}
		});
		return v;
	}

}

/*
 * Builds a full-size overlay menu with one inflated text item per entry. All items share one click
 * handler, which opens the screen or feature for the item's id, then passes the id to an optional
 * listener, then hides the overlay. Item 4 appears only when EmergencyHelper reports its entry
 * enabled. Item 2 is left out when LazySwipeManager is not available. A touch anywhere that no
 * item consumes also hides the menu.
 */
package com.zalratec.popcollage.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ftes.emergency.EmergencyHelper;
import com.zalratec.popcollage.AboutActivity;
import com.zalratec.popcollage.LockScreenSettingActivity;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.util.FontUtil;
import com.swipeapp.lazyswipe.LazySwipeManager;

public class PopMenuView extends FrameLayout {
	private LinearLayout menuArea;
	private Context context;
	/**
	 * The default of 3 leaves out the fourth entry. initMenu raises it to 4 when the emergency
	 * entry is enabled.
	 */
	public int visibleItemCount = 3;
	private OnMenuItemClickListener listener;
	private int[] itemIds = {1, 2, 3, 4};
	/**
	 * Labels line up with itemIds by index. They are read in a field initializer, which runs after
	 * the FrameLayout constructor and before initMenu.
	 */
	private String[] itemLabels = {
			getResources().getString(R.string.buvi_fvyddw_fxmlvg),
			getResources().getString(R.string.pk_fxmtd_fdlllmwz_lmlbd),
			getResources().getString(R.string.vubbczd_caukl),
			getResources().getString(R.string.djdyzdwve_ktpcld)
	};
	
	private OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each item's tag is the Integer set in initMenu, so this unboxing cannot see another
			// type.
			int id = (Integer) v.getTag();
			switch (id) {
			case 1:
				// 锁屏
				context.startActivity(new Intent(context, LockScreenSettingActivity.class));
				break;
				
			case 2:
				LazySwipeManager.getInstance().start(context);
				break;
				
			case 3:
				// 关于
				Intent aboutIntent = new Intent(getContext(), AboutActivity.class);
				getContext().startActivity(aboutIntent);
				break;
				
			case 4:
				EmergencyHelper.getInstance().onEntryClicked();
				break;
			}
			
			// The listener runs after the item's own action and before the menu hides.
			if (listener != null) {
				listener.onMenuItemClick(id);
			}
			setVisibility(GONE);
		}
	};
	
	public PopMenuView(Context context) {
		super(context);
		initMenu(context);
	}
	
	public PopMenuView(Context context, AttributeSet set) {
		super(context, set);
		initMenu(context);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	public PopMenuView(Context context, AttributeSet set, int defaultStyle) {
		super(context, set, defaultStyle);
		initMenu(context);
	}

	private void initMenu(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.vubbczd_jdwk_omdx, this);
		menuArea = (LinearLayout) findViewById(R.id.menu_area);
		if (EmergencyHelper.getInstance().isEntryEnabled()) {
			// This is reported each time a menu is built with the entry enabled, not each time it
			// becomes visible.
			EmergencyHelper.getInstance().onEntryShown();
			visibleItemCount = 4;
		}
		for (int i = 0; i < visibleItemCount; i++) {
			// A skipped item inflates nothing, so the menu can end up with fewer children than
			// visibleItemCount.
			if (itemIds[i] == 2 && !LazySwipeManager.getInstance().isAvailable()) {
				continue;
			}
			LayoutInflater.from(context).inflate(R.layout.vubbczd_jdwk_mldj_omdx, menuArea);
			
			// Inflating into menuArea appends the new item, so the last child is the one just
			// created.
			TextView leftMenuItem = (TextView) menuArea.getChildAt(menuArea.getChildCount() - 1);
			leftMenuItem.setOnClickListener(itemClickListener);
			leftMenuItem.setTag(itemIds[i]);
			leftMenuItem.setText(itemLabels[i]);
			leftMenuItem.setTypeface(FontUtil.getTypeface(getContext(), 1));
		}   
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the touch, so views behind the overlay do not get it.
		setVisibility(GONE);
		return true;
	}
	
	public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
		listener = l;
	}
	
	public interface OnMenuItemClickListener {
		public void onMenuItemClick(int id);
	}
}

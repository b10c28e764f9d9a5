/*
 * Base for result-page cards: subclasses build the view, may narrow canShow, which defaults to
 * true, and may release resources in onDestroy.
 */
package com.zalratec.popcollage.resultpage.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class ResultCard {

	protected Context context;

	public ResultCard(Context context) {
		this.context = context;
	}

	public boolean canShow() {
		return true;
	}

	public abstract View createView(LayoutInflater inflater);

	public void onDestroy() {

	}
}

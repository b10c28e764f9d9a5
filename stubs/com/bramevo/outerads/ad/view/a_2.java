package com.bramevo.outerads.ad.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsdk.outerads.ad.view.BaseCardView;
import com.elmerex.ad.entity.strategy.NativeAd;

/**
 * Stand-in for the outer-ads SDK's own card: title, text and call to action of the ad.
 */
public class a_2 extends BaseCardView {

    public a_2(Context context, NativeAd ad) {
        super(context, ad);
        b();
    }

    @Override
    protected void a() {
        if (n) {
            return;
        }
        LinearLayout column = new LinearLayout(a);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(0xFFFFFFFF);
        column.setPadding(24, 24, 24, 24);
        h = text(column, 18, 0xFF212121);
        i = text(column, 14, 0xFF616161);
        j = text(column, 16, 0xFFFF4081);
        addView(column);
        n = true;
    }

    private TextView text(LinearLayout parent, int size, int color) {
        TextView view = new TextView(a);
        view.setTextSize(size);
        view.setTextColor(color);
        parent.addView(view);
        return view;
    }

    @Override
    protected void b() {
        a();
        h.setText(c.getAdTitle());
        i.setText(c.getAdBody());
        j.setText(c.getAdCallToAction());
    }

    @Override
    protected void a(View view) {
    }
}

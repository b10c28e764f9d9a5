package com.adsdk.outerads.ad.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerex.ad.base.ImageLoaderHelper;
import com.elmerex.ad.entity.strategy.NativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outer-ads SDK's ad card: subclasses inflate ({@link #a()}) and bind
 * ({@link #b()}); {@link #f()} makes the card clickable, and a click reaches every click
 * listener set on it.
 */
public abstract class BaseCardView extends FrameLayout {
    protected Context a;
    protected int b;
    protected NativeAd c;
    protected ImageLoader e_3;
    protected DisplayImageOptions f;
    protected DisplayImageOptions g;
    protected TextView h, i, j;
    protected ImageView k, l;
    protected boolean n;
    private final List<com.adsdk.outerads.ad.view.f> clickListeners = new ArrayList<com.adsdk.outerads.ad.view.f>();

    public BaseCardView(Context context, NativeAd ad) {
        super(context);
        a = context;
        c = ad;
        ImageLoaderHelper.getInstance(context);
        e_3 = ImageLoader.getInstance();
        g = new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }

    protected abstract void a();

    protected abstract void b();

    protected abstract void a(View view);

    /** Makes the card clickable. */
    public void f() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                a(v);
                for (com.adsdk.outerads.ad.view.f listener : new ArrayList<com.adsdk.outerads.ad.view.f>(clickListeners)) {
                    listener.a();
                }
            }
        });
    }

    public void setDXClickListener(com.adsdk.outerads.ad.view.f listener) {
        if (!clickListeners.contains(listener)) {
            clickListeners.add(listener);
        }
    }

    public String getSourceType() {
        return c == null ? null : c.getSourceType();
    }
}

/*
 * Shows a row of five star views from its own inflated layout and reveals them together on
 * request. The constructor inflates the layout into this view, onFinishInflate looks up the five
 * stars by id, and animateStars builds an "alpha" 0-to-1 object for each star before making each
 * one visible.
 */
package com.zalratec.popcollage.resultpage.rate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.c.a.c_2;
import com.c.a.j;
import com.zalratec.popcollage.R;
import com.bramevo.library.dxbase.f;

public class GplayRatingStar extends LinearLayout {

    public GplayRatingStar(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.ztzkmpd_ycldflcy, this);
    }

    // 5颗星
    private View[] stars = new View[5];

    /**
     * animateStars needs these five entries filled, and this only happens when the view is
     * inflated from XML; a GplayRatingStar built in code leaves every slot null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        stars[0] = findViewById(R.id.star_1);
        stars[1] = findViewById(R.id.star_2);
        stars[2] = findViewById(R.id.star_3);
        stars[3] = findViewById(R.id.star_4);
        stars[4] = findViewById(R.id.star_5);
    }

    private j[] starAnimators = new j[5];

    public void animateStars() {
        // animate stars

        for (int i = 0; i < 5; i++) {
            // One object per star, each on "alpha" from 0 to 1; indices match stars, so star_1
            // pairs with starAnimators[0].
            starAnimators[i] = j.a(stars[i], "alpha",
                    new float[]{0f, 1f});

        }

        // The objects are built first; the Runnable given to f.a then turns each star VISIBLE and
        // pairs it with its own c_2 and 800.
        f.a(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < 5; i++) {
                    stars[i].setVisibility(View.VISIBLE);

                    c_2 animatorSet = new c_2();
                    animatorSet.a(starAnimators[i]);
                    animatorSet.b(800);
                    animatorSet.a();
                }
            }
        });

    }

}

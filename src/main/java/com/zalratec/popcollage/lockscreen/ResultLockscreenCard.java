/*
 * Titled lockscreen card with a fixed title and icon. A tap first dismisses the lock screen, then
 * opens HomeActivity in a fresh task with a marker saying the launch came from this card.
 */
package com.zalratec.popcollage.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.lockersdk.lockscreen.LockScreenHelper;
import com.lockersdk.lockscreen.card.TitledCard;
import com.zalratec.popcollage.HomeActivity;
import com.zalratec.popcollage.R;

public class ResultLockscreenCard extends TitledCard {

    public ResultLockscreenCard(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.vubbczd_bf_lmlbd);
    }

    @Override
    public String getStatsKey() {
        return "lsics";
    }

    @Override
    public boolean hasIcon() {
        return true;
    }

    @Override
    public Drawable getIcon() {
        return context.getResources().getDrawable(R.drawable.fvyddw_fcody_vubbczd_pycxcabd);
    }

    @Override
    public void onCardClick() {
        LockScreenHelper.dismissLockScreen(context);
        Intent intent = new Intent(context, HomeActivity.class);
        // HomeActivity can read is_from equal to "result" to tell that this card launched it.
        intent.putExtra("is_from", "result");
        // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TASK clears the
        // target task so HomeActivity becomes its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}

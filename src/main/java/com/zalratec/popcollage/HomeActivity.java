/*
 * Main screen, built on ImagePickerActivity. It adds a menu toggle and a title to the inherited
 * top bar, and picks which ad to bring up based on where the screen was opened from. It also takes
 * over the back key. Back first closes the album list, then the preview. Otherwise, a press more
 * than 2 seconds after the last one opens the lockscreen guide when LockscreenGuideNotifier says
 * it is due, or shows a toast; a second press within 2 seconds finishes. onAdLoaded opens
 * EnterAdActivity.
 */
package com.zalratec.popcollage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.zalratec.popcollage.ad.enter.EnterAdActivity;
import com.zalratec.popcollage.ad.enter.EnterAdController;
import com.zalratec.popcollage.ad.fullscreen.FullScreenAdController;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.StatsLogger;
import com.zalratec.popcollage.imagepicker.ImagePickerActivity;
import com.zalratec.popcollage.lockscreen.guide.LockscreenGuideDialog;
import com.zalratec.popcollage.lockscreen.guide.LockscreenGuideNotifier;
import com.zalratec.popcollage.view.PopMenuView;
import com.zalratec.popcollage.view.TopBarLayout;
import com.elmerex.ad.AdError;
import com.elmerex.ad.DuAdListener;
import com.elmerex.ad.DuNativeAd;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends ImagePickerActivity implements DuAdListener {
    private PopMenuView menuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        menuView = (PopMenuView) findViewById(R.id.collage_menu_view);

        topBar.setRightType(2);
        topBar.setOnRightClickListener(new TopBarLayout.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // The right-hand button flips the pop-up menu between visible and gone.
                menuView.setVisibility(menuView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        topBar.setTitle(R.string.ctt_wcjd);
        topBar.setLeftType(0);

        // fromSource comes from ImagePickerActivity. Arriving from "ImagePicker" loads an enter ad
        // with this activity passed as the callback; any other source asks the full-screen
        // controller to show its "from_home" ad.
        if ("ImagePicker".equals(fromSource)) {
            EnterAdController.getInstance().loadAd(this);
        } else {
            FullScreenAdController.getInstance().showAd("from_home");
        }

        StatsLogger.reportActive();
        StatsLogger.reportHomeEnter();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume gives the full-screen controller another chance to show an ad it already has
        // ready.
        FullScreenAdController.getInstance().showIfReady();


    }


    @Override
    protected int getPageType() {
        return 1;
    }

    private long lastBackPressTime;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (albumListContainer.getVisibility() == View.VISIBLE) {
                    hideAlbumList();
                } else if (previewLayout.getVisibility() == View.VISIBLE) {
                    previewLayout.setVisibility(View.GONE);
                } else {
                    long now = System.currentTimeMillis();
                    // Worked case: a press at t=0 records 0 and shows the guide or the toast; a
                    // press at t=1,500 ms finishes the activity; a press at t=2,500 ms instead
                    // starts a new 2-second window.
                    if (now - lastBackPressTime > 2000L) {
                        lastBackPressTime = now;
                        if (LockscreenGuideNotifier.isExitGuideDue(now)) {
                            CommonFragmentActivity.start(this, LockscreenGuideDialog.class.getName(), false);

                            JSONObject json = new JSONObject();
                            try {
                                json.put("lsegk", "lsegs");
                                StatsLogger.report("lsegk", json);
                            } catch (JSONException e) {
                            }

                            // Records the showing count, the guide time and the last show time in
                            // AdPrefs, all with the same timestamp as the press.
                            AdPrefs.increaseExitGuideCount();
                            AdPrefs.setExitGuideTime(now);
                            AdPrefs.setLastShowTime(now);
                        } else {
                            Toast.makeText(this, getString(R.string.lct_czcmw_lu_dsml),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        finish();
                        // Only this branch reports the key as handled; the other back branches
                        // return false.
                        handled = true;
                    }
                }
                break;
            }
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public void onError(DuNativeAd duNativeAd, AdError adError) {
    }

    @Override
    public void onAdLoaded(DuNativeAd duNativeAd) {
        // The load callback can arrive after the user has left. isDestroyed exists only from API
        // 17, so older devices rely on isFinishing alone.
        if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            return;
        }
        startActivity(new Intent(this, EnterAdActivity.class));
    }

    @Override
    public void onClick(DuNativeAd duNativeAd) {
    }

}

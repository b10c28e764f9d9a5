/*
 * Shows a full-screen overlay holding rating stars, a tip text, a hand image and a triangle image,
 * then hides it on a timer, on request or when Home is pressed. All work goes through one Handler
 * on the application's main looper: message 1 inflates and adds the overlay and starts its staged
 * animations, and message 2 removes it and unregisters the Home receiver. The shown flag tracks
 * whether the overlay is attached, while idle tracks whether a dismiss still has something to
 * hide. The hand sequence chains bounceHand into fadeOutTips and back, and introPlayed limits how
 * often it repeats.
 */
package com.zalratec.popcollage.resultpage.rate;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c.a.a_2;
import com.c.a.b_2;
import com.c.a.c_2;
import com.c.a.d;
import com.c.a.j;
import com.c.a.n;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.util.CommonUtil;
import com.zalratec.popcollage.util.DpUtil;
import com.zalratec.popcollage.utils.FeatureFlags;
import com.zalratec.popcollage.util.FontUtil;

public class RatingDialogManager {
    private static RatingDialogManager instance;

    private WindowManager windowManager;
    private LayoutParams layoutParams;
    private Context context;
    private LayoutInflater inflater;
    private View dialogView;
    private boolean shown = false;

    private ImageView handImage;
    private ImageView triangleImage;
    private TextView tipText;

    private LinearLayout bottomCard;

    /**
     * The null check and the assignment both happen inside the class lock, so two threads calling
     * at once cannot build two managers.
     */
    public static RatingDialogManager getInstance() {
        synchronized (RatingDialogManager.class) {

            if (instance == null) {
                instance = new RatingDialogManager();
            }
        }

        return instance;
    }

    private Handler handler;
    /**
     * True until a show message is handled; dismiss posts a hide only while it is false.
     */
    private boolean idle = true;
    /**
     * Reset on each fresh show, so the hand sequence may replay once more after its first bounce.
     */
    private boolean introPlayed = false;

    /**
     * 显示对话框
     */
    public void show() {
        // The 400 ms delay comes before message 1 runs: a show at 0 ms adds the overlay at about
        // 400 ms, and the automatic hide follows at about 4400 ms.
        handler.sendEmptyMessageDelayed(1, 400);
    }

    /*
     * 去掉界面
     */
    public void dismiss() {
        // A dismiss posts an immediate hide only after a show has been handled and no dismiss has
        // followed. The delayed hide from the show stays queued, and when it arrives with shown
        // false it only clears animations.
        if (!idle) {
            handler.sendEmptyMessage(2);
            setIdle(true);
        }
    }

    private void setIdle(boolean idle) {
        this.idle = idle;
    }

    /**
     * Registered on each fresh show and unregistered on hide. It reacts to
     * ACTION_CLOSE_SYSTEM_DIALOGS only when the "reason" extra equals "homekey", so other
     * system-dialog closes leave the overlay up.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            /* 接收Home键 */
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonExtra);
                if (TextUtils.equals(reason, homeKeyReason)) {
                    /* Home键 */
                    dismiss();
                }
            }

        }

    };
    /**
     * These are read only inside onReceive, which runs after construction, so the receiver can be
     * declared above them.
     */
    private final String reasonExtra = "reason";
    private final String homeKeyReason = "homekey";
    IntentFilter closeDialogFilter = new IntentFilter(
            Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

    /**
     * The handler's code reads context, inflater, windowManager and layoutParams, which are
     * assigned further down. This works because a message can only be posted through an instance
     * that getInstance has already returned fully built.
     */
    private RatingDialogManager() {
        handler = new Handler(PopCollageApplication.getInstance()
                .getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // Message 1 shows and message 2 hides; both run on the main looper, so shown and
                // dialogView are only touched on that thread.
                switch (msg.what) {
                    // show
                    case 1:
                        // Only the first show after a hide registers for Home, inflates the layout,
                        // adds it to the window and starts the animations. A show while it is up
                        // leaves the overlay as it is.
                        if (!shown) {
                            shown = true;
                            // Registered only on a fresh show, so each registration is matched by
                            // the single unregister in message 2.
                            context.registerReceiver(homeKeyReceiver,
                                    closeDialogFilter);
                            // Inflated with no parent; windowManager.addView supplies the layout
                            // params when it attaches the view.
                            dialogView = inflater.inflate(
                                    R.layout.ycld_ydvujjdwp_xmwpux_bceukl, null);
                            tipText = (TextView) dialogView
                                    .findViewById(R.id.rating_dialog_2_go_gp_tip);
                            tipText.setTypeface(FontUtil.getTypeface(
                                    PopCollageApplication.getInstance(), 1));
                            handImage = (ImageView) dialogView
                                    .findViewById(R.id.gp_ratehand);
                            triangleImage = (ImageView) dialogView
                                    .findViewById(R.id.gp_ratetritip);

                            bottomCard = (LinearLayout) dialogView.findViewById(R.id.rate_bottom_card);

                            final GplayRatingStar ratingStar = (GplayRatingStar) dialogView.findViewById(R.id.star);

                            windowManager.addView(dialogView, layoutParams);

                            // animate star
                            ratingStar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ratingStar.animateStars();
                                }
                            }, 300);

                            fadeIn(bottomCard);

                            // Cleared here so that, for this showing, the bounce-and-rise chain in
                            // fadeOutTips can restart the hand once.
                            introPlayed = false;
                            // After the view is attached, the stars start at 300 ms, the bottom
                            // card fades at once and the hand bounces at 400 ms.
                            handImage.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bounceHand(handImage);
                                }
                            }, 400);
                        }

                        // Set on every show message, even when the overlay was already up.
                        setIdle(false);

                        // The auto-hide is queued only if none is pending, so repeated shows do
                        // not push it back: a second show 2 s in still hides at the first 4 s
                        // mark.
                        if (!handler.hasMessages(2)) {
                            handler.sendEmptyMessageDelayed(2, 4000);
                        }
                        break;
                    case 2:
                        if (dialogView != null && shown) {
                            shown = false;
                            // removeView is skipped for a view that was never attached, and any
                            // exception it throws is dropped, so the remaining cleanup still runs.
                            if (dialogView.getParent() != null) {
                                try {
                                    windowManager.removeView(dialogView);
                                } catch (Exception e) {
                                }
                            }
                            // Cleared so the next fresh show inflates a new view.
                            dialogView = null;
                            // The receiver that the show registered goes with the overlay.
                            PopCollageApplication.getInstance()
                                    .unregisterReceiver(homeKeyReceiver);
                        }

                    {
                        // This block runs on every hide message, including a second one that finds
                        // the overlay already gone.
                        if (handImage != null)
                            handImage.clearAnimation();
                        if (triangleImage != null) {
                            triangleImage.clearAnimation();
                        }
                    }
                    break;

                }

            }

        };

        context = (Context) PopCollageApplication.getInstance();
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new LayoutParams();
        if (!CommonUtil.useSystemAlert()) {
            layoutParams.type = LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        // Because the window is neither focusable nor touchable, key and touch input go to the
        // windows beneath while the overlay is up.
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCHABLE;

        // RGBA_8888 gives the window surface an alpha channel, so transparent parts of the layout
        // show what is beneath.
        layoutParams.format = PixelFormat.RGBA_8888;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    /**
     * 淡入
     */
    private void fadeIn(View v) {
        // Pairs the view's "alpha" from 0 to 1 with 600 in one c_2; the b method of the b_2 passed
        // to it is empty.
        j fadeAnimator = j.a(v, "alpha", new float[]{0f, 1f});
        c_2 animatorSet = new c_2();
        animatorSet.a(fadeAnimator);
        animatorSet.b(600);
        animatorSet.a(new b_2() {
            @Override
            public void b(a_2 animator) {
            }
        });
        animatorSet.a();
    }

    /**
     * 晃动手
     */
    private void bounceHand(final View iv) {
        // The hand is made visible before its three objects are built: translationY 0 to 3,
        // rotationX 0 to 10 and rotationY 0 to -10, grouped together with 500.
        iv.setVisibility(View.VISIBLE);
        j drop = j.a(iv, "translationY", new float[]{0f, 3f});
        j rotationX = j.a(iv, "rotationX", new float[]{0f, 10f});
        j rotationY = j.a(iv, "rotationY", new float[]{0f, -10f});
        c_2 animatorSet = new c_2();
        animatorSet.a(drop, rotationX, rotationY);
        animatorSet.b(500);
        animatorSet.a(new b_2() {
            @Override
            public void b(a_2 animator) {
                // The b_2 callback reveals the triangle and hands both views to fadeOutTips, so
                // the rise follows the bounce.
                triangleImage.setVisibility(View.VISIBLE);
                iv.clearAnimation();
                fadeOutTips(handImage, triangleImage);
            }
        });
        animatorSet.a();
    }

    /**
     * 渐渐隐去
     */
    private void fadeOutTips(final View hand, final View triangle) {
        // move is the display height minus 200 dp. If dpToPx turns 200 dp into 600 px on a 1920 px
        // display, move is 1320: the hand's translationY goes to -1320 and the triangle's to -660.
        // The triangle objects get 300 and the hand objects get 600.
        int move = DpUtil.dpToPx(PopCollageApplication.getInstance(),
                200);
        Display display = windowManager.getDefaultDisplay();
        move = display.getHeight() - move;
        j handAlpha = j.a(hand, "alpha", new float[]{1f, 0f});
        n handRise = j.a(hand,
                "translationY", new d(),
                new Object[]{0, -move});
        j triangleAlpha = j.a(triangle, "alpha", new float[]{1f, 0f});
        n triangleRise = j.a(triangle,
                "translationY", new d(),
                new Object[]{0, -move / 2});
        triangleAlpha.b(300);
        triangleRise.c(300);
        handAlpha.b(600);
        handRise.c(600);
        c_2 animatorSet = new c_2();
        animatorSet.a(handAlpha, handRise, triangleAlpha, triangleRise);
        animatorSet.a();
        animatorSet.a(new b_2() {
            @SuppressLint("NewApi")
            @Override
            public void b(a_2 animator) {
                // Trace of the hand: the first bounce leads to a rise, then to this callback with
                // introPlayed false, which restores the hand's alpha to 1 and bounces it again.
                // The second rise ends here with introPlayed true. So the hand plays twice per
                // showing when FeatureFlags.isEnabled() is true, and once otherwise.
                if (FeatureFlags.isEnabled()) {
                    hand.clearAnimation();
                    triangle.clearAnimation();
                    if (!introPlayed) {
                        hand.setAlpha(1f);
                        bounceHand(handImage);
                        introPlayed = true;
                    }
                }
            }
        });
    }
}

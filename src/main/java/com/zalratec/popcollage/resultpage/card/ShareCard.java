/*
 * Builds the save-and-share card. It has a save tile that opens the image picker in pick mode, a
 * thumbnail of the shared image, and three share buttons bound to the first three handlers from
 * ShareHandlerFactory. A share tap passes the click guard and share-availability checks, logs by
 * handler class, and then fires the send_share deep link. That link carries a Bundle with the URI,
 * link, text, title and handler id, and is started for result. The views are inflated and wired
 * once, and later createView calls reuse them.
 */
package com.zalratec.popcollage.resultpage.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.jingling.common.util.ClickGuard;
import cn.jingling.lib.utils.ShareUtils;

import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.util.BitmapLoadException;
import com.zalratec.popcollage.util.BitmapLoader;
import com.zalratec.popcollage.utils.StatsLogger;
import com.zalratec.popcollage.util.ToastUtils;
import com.zalratec.popcollage.imagepicker.ImagePickerActivity;
import com.zalratec.popcollage.resultpage.ResultPageActivity;
import com.zalratec.popcollage.resultpage.share.ChatShareHandler;
import com.zalratec.popcollage.resultpage.share.PhotoShareHandler;
import com.zalratec.popcollage.resultpage.share.ShareHandler;
import com.zalratec.popcollage.resultpage.share.ShareHandlerFactory;
import com.zalratec.popcollage.resultpage.share.SocialShareHandler;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ShareCard extends ResultCard {

    private static final String TAG = ShareCard.class.getName();

    /**
     * Kept as an Activity, besides the base Context, because share needs startActivityForResult.
     */
    private Activity activity;

    private Uri shareUri = null;
    private String shareUrl = null;
    /**
     * Starts as the constructor text and may be rewritten by share to carry the link.
     */
    private String shareText = "";
    private String shareTitle = null;
    private String shareDesc = null;
    /**
     * share checks this value to choose the titled share form, type 4.
     */
    private int pageType;

    private View rootView;
    private List<View> shareViews;
    private List<ShareHandler> shareTargets;

    public ShareCard(Activity activity, int pageType, Uri shareUri, String shareUrl, String text, String shareTitle, String shareDesc) {
        super(activity);
        this.shareUri = shareUri;
        this.pageType = pageType;
        this.shareUrl = shareUrl;
        this.shareText = text;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.activity = activity;
    }

    @Override
    public boolean canShow() {
        return super.canShow();
    }

    @Override
    public View createView(LayoutInflater inflater) {

        // Inflating and wiring happen only on the first call, so click listeners and the thumbnail
        // are not set up twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ydfkbl_tczd_fcod_cwp_fgcyd_vcyp_bceukl, null);
            setupViews();
        }

        return rootView;
    }

    private void setupViews() {

        // The save tile opens ImagePickerActivity in pick mode, with extras asking it to return
        // directly and show the saved path.
        rootView.findViewById(R.id.save_item_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsLogger.log("rp_sck", "rp_scck", 1);
                Intent intent = new Intent();
                intent.putExtra("is_pick_mode", true);
                intent.putExtra("clear_status", false);
                intent.putExtra("ImagePicker.ReturnDirectly", true);
                intent.putExtra("show_saved_path", true);
                intent.putExtra("is_from", "SavedPreview");
                intent.setClass(context, ImagePickerActivity.class);
                context.startActivity(intent);
            }
        });

        // The same pixel size is passed as width and height, so the thumbnail is loaded within a
        // square bound.
        int size = context.getResources().getDimensionPixelOffset(R.dimen.ydfkbl_tczd_fcod_vcyp_mjz_xmplg);
        try {
            Bitmap bitmap = BitmapLoader.loadBitmap(PopCollageApplication.getInstance(), shareUri, size, size);
            ((ImageView) rootView.findViewById(R.id.save_img)).setImageBitmap(bitmap);
        } catch (BitmapLoadException | FileNotFoundException e) {
            // ignore, the preview is simply not shown
        }

        // Three handlers are loaded and bound by position to the three share item views, so view i
        // always triggers handler i.
        shareTargets = loadShareTargets(3);
        shareViews = new ArrayList<>();
        shareViews.add(rootView.findViewById(R.id.share_item_1));
        shareViews.add(rootView.findViewById(R.id.share_item_2));
        shareViews.add(rootView.findViewById(R.id.share_item_3));
        for (int i = 0; i < 3; i++) {
            View v = shareViews.get(i);
            ShareHandler type = shareTargets.get(i);

            ((ImageView) v.findViewById(R.id.share_table_icon)).setImageResource(type.getIconRes());
            // The loop index is copied to a final local so each anonymous listener captures its
            // own position.
            final int index = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blocked click only shows a toast, and no share or log happens.
                    if (ClickGuard.isBlocked()) {
                        ToastUtils.show(R.string.fpvcyp_qkbb_ldsl);
                        return;
                    }
                    if (!ShareUtils.canShare(activity)) {
                        ToastUtils.show(R.string.wdlxuyi_kwcocmbcabd);
                        return;
                    }
                    // A NullPointerException anywhere in logging or sharing is reported with a
                    // toast instead of ending the click handler.
                    try {
                        ShareHandler handler = shareTargets.get(index);
                        logShareClick(handler);
                        share(handler, shareUri);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        ToastUtils.show(R.string.fgcyd_dyy_kym);
                    }
                }
            });
        }
    }

    /**
     * Handlers that are not social, photo or chat instances log nothing.
     */
    private void logShareClick(ShareHandler type) {

        if (type instanceof SocialShareHandler) {
            StatsLogger.log("rp_shck", "rp_shcfck", 1);
        } else if (type instanceof PhotoShareHandler) {
            StatsLogger.log("rp_shck", "rp_shcick", 1);
        } else if (type instanceof ChatShareHandler) {
            StatsLogger.log("rp_shck", "rp_shcmck", 1);
        }
    }

    // Returns at most targetCount handlers, or all of them when targetCount is -1
    private List<ShareHandler> loadShareTargets(int targetCount) {
        // Trimming removes items from the end of the factory's list in place, so the earliest
        // handlers are kept. For example, five handlers with a count of 3 lose indices 4 and then
        // 3.
        List<ShareHandler> list = ShareHandlerFactory.getShareHandlers(activity);
        // A null list from the factory is passed back as null.
        if (list == null) {
            return null;
        }

        if (targetCount != -1) {
            while (list.size() > targetCount) {
                list.remove(list.size() - 1);
            }
        }

        return list;
    }

    /**
     * Builds the send_share deep-link intent and starts it for result with request code 100. It
     * omits the URI key when imageUri is null and the link key when the link is empty.
     */
    private void share(ShareHandler target, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("popcollage://popcollage.zalratec.com/send_share"));
        Bundle b = new Bundle();
        if (imageUri != null) {
            b.putString("ShareURI", imageUri.toString());
        }
        String shareUrl = this.shareUrl;
        if (!TextUtils.isEmpty(shareUrl)) {
            b.putString("shareUrl", shareUrl);
        }
        // The titled form applies to page type 5, or to a share-entry page type that has a title.
        if (pageType == 5 || (ResultPageActivity.isShareEntry(pageType) && shareTitle != null)) {
            b.putInt("ShareType", 4);
            b.putString("shareTitle", shareTitle);
            b.putString("shareDesc", shareDesc);
            String shareText = this.shareText;

            // Append the link, when there is one, to the text unless it is already there
            if (!TextUtils.isEmpty(shareText) && !TextUtils.isEmpty(shareUrl) && !shareText.contains(shareUrl)) {
                // For example, text "Nice" with link L becomes "Nice L ". Because the result is
                // stored back, a second share finds L already inside the text and leaves it as it
                // is.
                shareText += " " + shareUrl + " ";
            } else if (TextUtils.isEmpty(shareText) && !TextUtils.isEmpty(shareUrl)) {
                shareText = shareUrl + " ";
            }
            this.shareText = shareText;
        }
        // For other page types, ShareText is the stored text unchanged, which may be null if the
        // constructor got null.
        b.putString("ShareText", this.shareText);
        b.putBoolean("full_screen", true);
        b.putInt("ShareID", target.getShareId());
        intent.putExtras(b);
        activity.startActivityForResult(intent, 100);
    }
}

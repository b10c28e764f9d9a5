/*
 * Builds a send intent for an image or a link and passes it to start. start routes it straight to
 * the subclass's target package when that package is installed, and otherwise through the system
 * chooser. Subclasses supply only the icon, the id and the package.
 */
package com.zalratec.popcollage.resultpage.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Shares through the platform's send intent, to the handler's app when it is installed, else
 * through the system chooser. A share that starts is done at once (true); one that cannot start
 * sets the result 102 and closes the sharing activity.
 */
public abstract class ShareHandler {

    /** Marks the activity that a share runs from. */
    public interface ShareResultListener {
    }

    public abstract int getIconRes();

    public abstract int getShareId();

    /** The app this handler shares to. */
    protected abstract String getTargetPackage();

    public boolean shareImage(Activity activity, String text, Uri uri, ShareResultListener listener) {
        // Text is added only when non-empty, so an image-only share carries no empty text extra.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri);
        if (!TextUtils.isEmpty(text)) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        return start(activity, send);
    }

    public boolean shareLink(Activity activity, Uri uri, String url, String title, String desc,
                             ShareResultListener listener, boolean toMsgActivity) {
        // With desc "Look" and url u, the text is "Look u"; an empty desc sends u alone. The
        // title, which may be null, becomes the subject.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(desc) ? url : desc + " " + url);
        return start(activity, send);
    }

    /** The link with its picture where there is one. */
    public boolean shareLinkCard(Activity activity, Uri uri, String url, String title, String desc,
                                 ShareResultListener listener, boolean toMsgActivity) {
        if (uri == null) {
            return shareLink(activity, null, url, title, desc, listener, toMsgActivity);
        }
        // With a picture, the title and url go out as the image's text, or the url alone when the
        // title is empty.
        return shareImage(activity, TextUtils.isEmpty(title) ? url : title + " " + url, uri, listener);
    }

    public boolean shareVideoLink(Activity activity, String url, String imagePath, float duration, int linkcardUseImg,
                                  String videoUrl, ShareResultListener listener) {
        // A non-empty videoUrl is sent instead of url, with no subject or description.
        return shareLink(activity, null, TextUtils.isEmpty(videoUrl) ? url : videoUrl, null, null, listener, true);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    private boolean start(Activity activity, Intent send) {
        // The grant is set on the send intent before any chooser wraps it, so the wrapped intent
        // carries it too.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent intent = send;
        try {
            activity.getPackageManager().getPackageInfo(getTargetPackage(), 0);
            send.setPackage(getTargetPackage());
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException means the package is absent, so the user picks the app.
            intent = Intent.createChooser(send, null);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.setResult(102);
            activity.finish();
            return false;
        }
        return true;
    }
}

/*
 * One process-wide instance decodes images straight into image views and keeps at most one content
 * observer on the external image store. The decode runs on the calling thread through
 * PathBitmapLoader.decodeScaled. register replaces any earlier listener, and notices stop only
 * when unregister is called.
 */
package com.zalratec.popcollage.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.zalratec.popcollage.util.PathBitmapLoader;

/**
 * Album covers, and a watch on the device's images.
 */
public class ThumbnailLoader {

    public interface ChangeListener {
        void onChanged();
    }

    private static ThumbnailLoader instance;
    private final Context context;
    private ContentObserver observer;

    private ThumbnailLoader(Context context) {
        // Keeps only the application context, so the long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ThumbnailLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailLoader(context);
        }
        return instance;
    }

    /** Shows the image at {@code path} in the view, decoded at w x h. */
    public void loadThumbnail(String path, int imageId, ImageView view, int w, int h) {
        // Decodes synchronously on the caller's thread, so a large image blocks that thread until
        // it is ready.
        Bitmap bitmap = PathBitmapLoader.decodeScaled(context, path, w, h);
        // A failed decode passes null, which clears the view.
        view.setImageBitmap(bitmap);
    }

    /** The listener hears of every change to the device's images, until unregister. */
    public void register(final ChangeListener listener) {
        // The old observer is dropped first, so only the newest listener is called.
        unregister();
        // The main-looper handler delivers onChanged on the main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                listener.onChanged();
            }
        };
        // true also reports changes to single items under this collection Uri.
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void unregister() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }
}

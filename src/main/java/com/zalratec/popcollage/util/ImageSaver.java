/*
 * Saves a bitmap as a JPEG in the app folder under a name built from the current time, asks the
 * media scanner to index it and returns its file Uri. A null or recycled bitmap is refused with
 * BitmapLoadException before any file is touched. A file that cannot be opened fails with
 * ImageLoadException.
 */
package com.zalratec.popcollage.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zalratec.popcollage.template.CollageConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a collage into the app folder and makes it known to the media store.
 */
public class ImageSaver {

    public static Uri save(Context context, Bitmap bitmap) throws BitmapLoadException, ImageLoadException {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new BitmapLoadException("no collage");
        }
        File folder = new File(CollageConstants.getAppFolder());
        // The result is ignored: the folder may already exist, and a folder that cannot be made
        // shows up as the open below failing.
        folder.mkdirs();
        File file = new File(folder, "collage_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality 95 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            throw new ImageLoadException("cannot write " + file, e);
        } finally {
            if (out != null) {
                try {
                    // A failed close is swallowed, so the Uri is still returned.
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        Uri uri = Uri.fromFile(file);
        // The scan broadcast lets gallery apps find the new file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return uri;
    }
}

/*
 * Decodes a bitmap by path in up to three steps. First a bounds-only decode learns the source
 * size. Then a real decode runs at the sample size BitmapLoader.sampleSize picks from the source
 * and target sizes. Last, an exact resize follows when both target sides are given. Each decode
 * tries the path as an asset first and falls back to a file path, and failures yield null rather
 * than an exception.
 */
package com.zalratec.popcollage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the app's own images: asset paths (templates, patterns) or, failing that, files.
 * Returns null where nothing can be decoded, a folder included.
 */
public class PathBitmapLoader {

    public static Bitmap loadBitmap(Context context, String path) {
        return decodeScaled(context, path, 0, 0);
    }

    /** Decoded at the largest power-of-two reduction that still covers w x h (0 = full size). */
    public static Bitmap decodeScaled(Context context, String path, int w, int h) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled in.
        options.inJustDecodeBounds = true;
        decode(context, path, options);
        // A decode that finds no image leaves outWidth at or below 0, so a missing file, a folder
        // or non-image data returns null here.
        if (options.outWidth <= 0) {
            return null;
        }
        // The same options object is reused, so this flag must be reset or the second pass would
        // also return no pixels.
        options.inJustDecodeBounds = false;
        options.inSampleSize = BitmapLoader.sampleSize(options.outWidth, options.outHeight, w, h);
        Bitmap bitmap = decode(context, path, options);
        // Runs only when both target sides are set and the decoded size differs. For example, a
        // 1000x750 decode for an 800x600 target is scaled to exactly 800x600, stretching if the
        // aspect ratios differ.
        if (bitmap != null && w > 0 && h > 0 && (bitmap.getWidth() != w || bitmap.getHeight() != h)) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            // createScaledBitmap can return the same object, which must not be recycled; otherwise
            // the larger decode is freed at once.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    private static Bitmap decode(Context context, String path, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // decodeFile returns null rather than throwing when the file cannot be decoded either.
            return BitmapFactory.decodeFile(path, options);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}

/*
 * Decodes an image from a content Uri in two passes. The first reads only the size and EXIF
 * rotation to pick a power-of-two sample size; the second decodes and turns the image upright. A
 * null Uri or unopenable stream gives FileNotFoundException, an undecodable image
 * BitmapLoadException; the readable checks answer without throwing.
 */
package com.zalratec.popcollage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photos from a Uri, scaled down to about the size asked and turned upright.
 */
public class BitmapLoader {

    /**
     * Decodes the image at the largest power-of-two reduction that still covers w x h, then
     * applies the rotation its EXIF data names.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int w, int h)
            throws FileNotFoundException, BitmapLoadException {
        if (uri == null) {
            throw new FileNotFoundException("no image");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Each decode opens a new stream, since the bounds pass consumes the first.
        decode(context, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new BitmapLoadException("cannot decode " + uri);
        }
        int degree = getRotationDegree(context, uri);
        // Sides are swapped for 90 and 270 degrees so sampling compares the upright image with w x
        // h.
        int srcW = degree % 180 == 0 ? options.outWidth : options.outHeight;
        int srcH = degree % 180 == 0 ? options.outHeight : options.outWidth;
        options.inJustDecodeBounds = false;
        // A 4000 x 3000 image tagged 90 degrees is 3000 x 4000 upright. For 700 x 900 the sample
        // goes to 2, then 4 (750 x 1000 still covers), and stops before 8, so it decodes at 1000 x
        // 750 and turns to 750 x 1000.
        options.inSampleSize = sampleSize(srcW, srcH, w, h);
        Bitmap bitmap = decode(context, uri, options);
        if (bitmap == null) {
            throw new BitmapLoadException("cannot decode " + uri);
        }
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Recycling only a replaced bitmap avoids recycling the one returned.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap;
    }

    static int sampleSize(int srcW, int srcH, int w, int h) {
        int sample = 1;
        // A non-positive w or h keeps the sample at 1, full size; the loop doubles only while one
        // more halving still leaves both sides at least the target.
        while (w > 0 && h > 0 && srcW / (sample * 2) >= w && srcH / (sample * 2) >= h) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options)
            throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The stream is closed even when decoding throws.
            close(in);
        }
    }

    /** The clockwise rotation in degrees that the image's EXIF orientation asks for. */
    public static int getRotationDegree(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are corrected; mirrored orientations fall to the
            // default and return 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // Any failure to open the stream or read its EXIF data counts as upright.
            return 0;
        } finally {
            close(in);
        }
    }

    public static boolean isImageReadable(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            // A bounds-only decode, so no pixels are allocated; an unopenable Uri also gives
            // false.
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only a file whose header yields a positive size counts; a missing or unreadable file
        // gives false.
        BitmapFactory.decodeFile(filePath, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                // A failed close is ignored, since the data has already been read.
                in.close();
            } catch (IOException e) {
            }
        }
    }
}

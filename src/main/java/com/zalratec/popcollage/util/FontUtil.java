/*
 * Loads the app's fonts from assets by index and caches each result, so each font file is read at
 * most once per process.
 */
package com.zalratec.popcollage.util;

import android.content.Context;
import android.graphics.Typeface;

import com.zalratec.popcollage.template.CollageConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * The fonts the app ships, by their index in CollageConstants.fontNames, from assets/font_img.
 */
public class FontUtil {

    /**
     * Guarded by the synchronized getter, since HashMap is not thread-safe.
     */
    private static final Map<Integer, Typeface> cache = new HashMap<Integer, Typeface>();

    public static synchronized Typeface getTypeface(Context context, int index) {
        Typeface typeface = cache.get(index);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(),
                        "font_img/" + CollageConstants.fontNames[index] + ".ttf");
            } catch (RuntimeException e) {
                // A missing font file or an index outside fontNames ends here. The default
                // typeface is then cached for that index, so the load is not retried.
                typeface = Typeface.DEFAULT;
            }
            cache.put(index, typeface);
        }
        return typeface;
    }
}

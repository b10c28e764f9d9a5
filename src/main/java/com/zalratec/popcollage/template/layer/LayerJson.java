/*
 * Parses the rect, colour and file-path values that the layer classes share, each falling back
 * quietly instead of throwing.
 */
package com.zalratec.popcollage.template.layer;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the values that the layers of a template config share.
 */
class LayerJson {

    /** "rect": [left, top, right, bottom] in template units; kept as ints, as Rect is not Serializable. */
    static int[] rect(JSONObject json) {
        JSONArray array = json.optJSONArray("rect");
        int[] rect = new int[4];
        // A missing array gives all zeros, a shorter one leaves the last entries at 0, extra
        // entries are ignored, and non-numbers read as 0.
        for (int i = 0; array != null && i < 4 && i < array.length(); i++) {
            rect[i] = array.optInt(i);
        }
        return rect;
    }

    /** A "#RRGGBB" or "#AARRGGBB" colour, or the fallback. */
    static int color(JSONObject json, String key, int fallback) {
        String value = json.optString(key, null);
        if (value == null) {
            return fallback;
        }
        try {
            // Color.parseColor also accepts the colour names it knows; anything it rejects yields
            // the fallback.
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** The path of a file of the layer, under the template's folder; null without one. */
    static String path(JSONObject json, String key, String folderPath) {
        String name = json.optString(key, null);
        // "frame.png" under "tpl/3" gives "tpl/3/frame.png"; a missing or empty name gives null.
        return name == null || name.isEmpty() ? null : folderPath + "/" + name;
    }
}

/*
 * Reads one text layer's text, box, colour, font id, size, gravity and colour-filter flag from the
 * template JSON and exposes them unchanged.
 */
package com.zalratec.popcollage.template.layer;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A text box of a template: {"type":"TextLayer","text":"..","rect":[l,t,r,b],"color":"#..",
 * "font":"fontId","size":px,"gravity":n,"colorFilter":true|false}, sizes in template units.
 */
public class TemplateLabel implements Serializable {
    private final String text;
    private final int[] rect;
    private final int textColor;
    private final String fontId;
    private final float textSize;
    private final int gravity;
    private final boolean colorFilterEnabled;

    public TemplateLabel(JSONObject layer, String folderPath) {
        // Defaults: empty text, a zero box, black, a null font, size 40, centred gravity and no
        // colour filter.
        text = layer.optString("text", "");
        rect = LayerJson.rect(layer);
        textColor = LayerJson.color(layer, "color", Color.BLACK);
        fontId = layer.optString("font", null);
        textSize = (float) layer.optDouble("size", 40);
        gravity = layer.optInt("gravity", Gravity.CENTER);
        colorFilterEnabled = layer.optBoolean("colorFilter", false);
    }

    public String getText() {
        return text;
    }

    public Rect getRect() {
        // A new Rect on each call, so the stored box cannot be changed through it.
        return new Rect(rect[0], rect[1], rect[2], rect[3]);
    }

    public int getTextColor() {
        return textColor;
    }

    public String getFontId() {
        return fontId;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getGravity() {
        return gravity;
    }

    public boolean isColorFilterEnabled() {
        return colorFilterEnabled;
    }
}

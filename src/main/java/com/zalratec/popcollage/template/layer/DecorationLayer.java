/*
 * Reads one decoration layer's image path, rectangle and colour-filter flag from the template
 * JSON, and renders the image scaled to that rectangle. ImageTemplatePhoto uses the empty
 * constructor.
 */
package com.zalratec.popcollage.template.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.zalratec.popcollage.util.PathBitmapLoader;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A frame or sticker drawn over the photos:
 * {"type":"DecorationLayer","image":"file","rect":[l,t,r,b],"colorFilter":true|false}.
 */
public class DecorationLayer implements Serializable {
    protected String imagePath;
    /**
     * The JSON constructor replaces this; the empty constructor leaves it all zeros, so render
     * then asks for 0 x 0.
     */
    protected int[] rect = new int[4];
    protected boolean colorFilterEnabled;

    protected DecorationLayer() {
    }

    public DecorationLayer(JSONObject layer, String folderPath) {
        imagePath = LayerJson.path(layer, "image", folderPath);
        rect = LayerJson.rect(layer);
        colorFilterEnabled = layer.optBoolean("colorFilter", false);
    }

    /** The image at {@code scale} times the rect's size; null without one. */
    public Bitmap render(Context context, float scale) {
        // A rect [0,0,200,100] at scale 1.5 asks for 300 x 150 px.
        int w = Math.round((rect[2] - rect[0]) * scale);
        int h = Math.round((rect[3] - rect[1]) * scale);
        return PathBitmapLoader.decodeScaled(context, imagePath, w, h);
    }

    public Rect getRect() {
        // A new Rect on each call, so callers can change it without touching the layer.
        return new Rect(rect[0], rect[1], rect[2], rect[3]);
    }

    public boolean isColorFilterEnabled() {
        return colorFilterEnabled;
    }
}

/*
 * Holds a template background's id, colour and optional image path, read from the JSON, and paints
 * them into a new bitmap on request.
 */
package com.zalratec.popcollage.template.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.zalratec.popcollage.graphics.paint.BitmapPaint;
import com.zalratec.popcollage.util.PathBitmapLoader;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A template's background: {"type":"FillLayer","id":n,"color":"#RRGGBB","image":"file"}: its
 * colour, and the image, when one is named, drawn over the colour.
 */
public class FillLayer implements Serializable {
    private final int id;
    private final int color;
    private final String imagePath;

    public FillLayer(JSONObject layer, String folderPath) {
        // -1 when the JSON has no id; the colour falls back to white.
        id = layer.optInt("id", -1);
        color = LayerJson.color(layer, "color", Color.WHITE);
        imagePath = LayerJson.path(layer, "image", folderPath);
    }

    public int getId() {
        return id;
    }

    public int getColor() {
        return color;
    }

    /** A new mutable w x h bitmap of the background image; null for a plain colour. */
    public Bitmap getBitmap(Context context, int w, int h) {
        Bitmap image = PathBitmapLoader.loadBitmap(context, imagePath);
        // A non-positive size, or an image that fails to load, yields null, so a plain-colour
        // background is described by getColor alone.
        if (image == null || w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The colour goes down first so it shows through any transparent pixels. The image is then
        // stretched to fill w x h, whatever its aspect ratio.
        canvas.drawColor(color);
        canvas.drawBitmap(image, null, new Rect(0, 0, w, h), new BitmapPaint());
        // The loaded image is recycled once drawn; only the returned bitmap stays usable.
        image.recycle();
        return bitmap;
    }
}

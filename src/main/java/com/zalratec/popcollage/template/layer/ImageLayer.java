/*
 * Reads one photo cell from a template's ImageArray: centre, size, rotation, type and outline,
 * with defaults for anything absent.
 */
package com.zalratec.popcollage.template.layer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One photo cell: entry m of an ImageLayer's "ImageArray", each
 * {"centerX":..,"centerY":..,"width":..,"height":..,"rotation":..,"type":1|2,"shape":"x,y;x,y;.."}
 * in template units; the shape's points are relative to the cell's top left.
 */
public class ImageLayer implements Serializable {
    private final int centerX;
    private final int centerY;
    private final int width;
    private final int height;
    private final float rotation;
    private final int type;
    private final String shape;

    public ImageLayer(JSONObject layer, int indexInImageArray, String folderPath) {
        JSONArray array = layer.optJSONArray("ImageArray");
        // A missing array, or an index past its end, leaves an empty object, so every field takes
        // its default: 0 for the geometry and rotation, 2 for the type.
        JSONObject cell = array == null ? new JSONObject() : array.optJSONObject(indexInImageArray);
        if (cell == null) {
            cell = new JSONObject();
        }
        centerX = cell.optInt("centerX");
        centerY = cell.optInt("centerY");
        width = cell.optInt("width");
        height = cell.optInt("height");
        rotation = (float) cell.optDouble("rotation", 0);
        type = cell.optInt("type", 2);
        String points = cell.optString("shape", "");
        // With no shape the cell's full rectangle is used: width 100 and height 50 give
        // "0,0;100,0;100,50;0,50", which TemplateColors.parsePoints reads back as four points.
        shape = points.isEmpty() ? "0,0;" + width + ",0;" + width + "," + height + ";0," + height : points;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getRotation() {
        return rotation;
    }

    public int getType() {
        return type;
    }

    public String getShape() {
        return shape;
    }
}

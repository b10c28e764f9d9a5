/*
 * Describes one collage template stored in assets under collage/collage_classic_img/<id>, whose
 * "config" file is a JSON object keyed by category number. readConfig loads that file once and
 * caches it in configJson, and the other readers look up the category's entry in that cached text.
 * parseLayers turns the entry's "operation" array into fill, image, decoration and text layers
 * kept on this object. Category 0 skips the config entirely: hasConfig reports true, parseLayers
 * parses nothing and the thumbnail is the folder path itself.
 */
package com.zalratec.popcollage.template;

import android.content.Context;
import android.text.TextUtils;

import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.util.ToastUtils;
import com.zalratec.popcollage.template.layer.DecorationLayer;
import com.zalratec.popcollage.template.layer.FillLayer;
import com.zalratec.popcollage.template.layer.ImageLayer;
import com.zalratec.popcollage.template.layer.TemplateLabel;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable so it can travel as the "material_model" intent extra; the cached configJson and
 * any parsed layers go with it.
 */
public class CollageTemplate implements Serializable {
    private int templateId;
    private String folderPath;

    private ArrayList<ImageLayer> imageLayers = new ArrayList<>();
    private FillLayer fillLayer;

    private ArrayList<DecorationLayer> decorationLayers = new ArrayList<>();
    private ArrayList<TemplateLabel> textLayers = new ArrayList<>();

    public CollageTemplate(int i) {
        templateId = i;
        // For example, template 12 reads assets/collage/collage_classic_img/12/config.
        folderPath = "collage/collage_classic_img/" + templateId;
    }

    private String configJson;
    private int category;
    private int currentIndex = -1;

    /**
     * Category 0 parses nothing. The layers of an earlier parse are dropped first, so parsing the
     * same template again does not duplicate them.
     */
    public CollageTemplate parseLayers(Context context, int category) {
        if (category == 0) {
            return this;
        }
        fillLayer = null;
        imageLayers.clear();
        decorationLayers.clear();
        textLayers.clear();

        try {
            String readConfig = folderPath;
            JSONObject jsonObject = new JSONObject(readConfig(context));
            // A missing category key leaves every layer list empty and fillLayer null, with no
            // error.
            if (jsonObject.has(String.valueOf(category))) {
                JSONObject imageJSON = jsonObject.getJSONObject(String.valueOf(category));
                JSONArray layers = imageJSON.getJSONArray("operation");
                for (int i = 0; i < layers.length(); i++) {
                    JSONObject bean = layers.getJSONObject(i);
                    String typeStr = bean.getString("type");
                    // Unknown type strings are skipped, and a second FillLayer replaces the first.
                    if (typeStr.equals("FillLayer")) {
                        fillLayer = new FillLayer(bean, readConfig);
                    } else if (typeStr.equals("ImageLayer")) {
                        // One ImageLayer is built per ImageArray entry, each from the whole bean
                        // plus its index m.
                        JSONArray imageLayerArray = bean.getJSONArray("ImageArray");
                        for (int m = 0; m < imageLayerArray.length(); m++) {
                            ImageLayer imageLayer = new ImageLayer(bean, m, readConfig);
                            imageLayers.add(imageLayer);
                        }
                    } else if (typeStr.equals("DecorationLayer")) {
                        DecorationLayer layer = new DecorationLayer(bean, readConfig);
                        decorationLayers.add(layer);
                    } else if (typeStr.equals("TextLayer")) {
                        TemplateLabel layer = new TemplateLabel(bean, readConfig);
                        textLayers.add(layer);
                    }
                }
            }
        } catch (JSONException e) {
            // On a JSON error, layers parsed before the failure stay in the lists.
            e.printStackTrace();
            ToastUtils.show("Oh no, template config parse error");
        }

        return this;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Type 0 is reported as present without reading anything; a missing config file or a parse
     * error gives false.
     */
    public boolean hasConfig(Context context, int selectType) {
        boolean hasCate = true;
        if (selectType != 0) {
            try {
                String configJSON = readConfig(context);
                if (configJSON == null) {
                    return false;
                }
                JSONObject jsonObject = new JSONObject(configJSON);
                if (jsonObject.has(String.valueOf(selectType))) {
                    hasCate = true;
                } else {
                    hasCate = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show("Oh no, template config parse error");
                hasCate = false;
            }
        }
        return hasCate;
    }

    /**
     * Returns null for type 0 or when the type has no entry. Otherwise it returns folderPath, a
     * slash and the entry's "thumb", such as "collage/collage_classic_img/12/" followed by that
     * name.
     */
    public String getThumbPath(Context context, int selectType) {
        String PreviewPath = null;

        if (selectType == 0) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(readConfig(context));
            if (jsonObject.has(String.valueOf(selectType))) {
                String name = jsonObject.getJSONObject(String.valueOf(selectType)).getString("thumb");
                PreviewPath = folderPath + "/" + name;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show("Oh no, template config parse error");
        }
        return PreviewPath;
    }

    /**
     * category holds the value set by setCategory, which scanTemplates sets to the selection type
     * before the template reaches the grid.
     */
    public String getThumbnail() {
        if (category == 0) {
            return folderPath;
        } else {
            return getThumbPath(PopCollageApplication.getInstance(), category);
        }
    }

    public ArrayList<ImageLayer> getImageLayers() {
        return imageLayers;
    }

    public FillLayer getFillLayer() {
        return fillLayer;
    }

    public ArrayList<DecorationLayer> getDecorationLayers() {
        return decorationLayers;
    }

    public ArrayList<TemplateLabel> getTextLayers() {
        return textLayers;
    }

    /**
     * Returns 0 unless readConfig has already filled configJson, and also when the type has no
     * entry or no "width"; getHeight follows the same rules.
     */
    public int getWidth(int selectType) {
        int width = 0;
        if (configJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(readConfig(PopCollageApplication.getInstance()));
                width = jsonObject.getJSONObject(String.valueOf(selectType)).getInt("width");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return width;
    }

    public int getHeight(int selectType) {
        int height = 0;
        if (configJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(readConfig(PopCollageApplication.getInstance()));
                height = jsonObject.getJSONObject(String.valueOf(selectType)).getInt("height");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return height;
    }

    /**
     * The asset is read only while configJson is empty, so later calls return the cached text. If
     * the open fails, configJson stays null and the next call tries again; if only the close
     * fails, the text already read stays cached.
     */
    public String readConfig(Context context) {
        String config = null;
        InputStream inputStream;

        try {
            if (TextUtils.isEmpty(configJson)) {
                inputStream = context.getAssets().open(folderPath + "/config");
                config = StreamUtils.readString(inputStream);
                if (inputStream != null) {
                    inputStream.close();
                }
                configJson = config;
            }
        } catch (IOException e) {
            e.printStackTrace();
            configJson = config;
        }

        return configJson;
    }


}

/*
 * Holds the ad placement list parsed from a JSON string and answers lookups by placement id. init
 * replaces the list and getPlacement searches it. Until init succeeds, or after it fails, the list
 * is empty and every lookup returns null.
 */
package com.elmerex.ad.base;

import android.content.Context;

import com.elmerex.ad.d_2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The ad network's start: it takes its environment, publishers and channel source, and keeps the
 * placement configuration that the native ads load from.
 */
public class DuAdNetwork {

    /** The channel and stat id of this install. */
    public static abstract class a_2 {
        public abstract String a();

        public abstract String b();
    }

    /**
     * Static and shared by all callers. init replaces it as a whole and never edits it in place.
     */
    private static JSONArray placements = new JSONArray();

    public static void setEnvironment(String env) {
    }

    public static void a(d_2 publisher) {
    }

    public static void a(a_2 source) {
    }

    /** Takes the configuration: {"native":[{"pid":..,"source":..,"channel":..}, ...]}. */
    public static void init(Context ctx, String configJson) {
        try {
            placements = new JSONObject(configJson).getJSONArray("native");
        } catch (Exception e) {
            // Any failure, including malformed JSON or a missing "native" array, leaves an empty
            // list, not the previous one.
            placements = new JSONArray();
        }
    }

    /** The configuration's entry for a placement, or null. */
    public static JSONObject getPlacement(int pid) {
        // A linear scan that returns the first match, so a repeated pid resolves to its earliest
        // entry. optInt reads a missing pid as 0, so getPlacement(0) matches such entries.
        for (int i = 0; i < placements.length(); i++) {
            JSONObject entry = placements.optJSONObject(i);
            if (entry != null && entry.optInt("pid") == pid) {
                return entry;
            }
        }
        return null;
    }

    public static String getLocaleCode() {
        Locale locale = Locale.getDefault();
        // Joins language and country with '_', as in "en_US". A locale without a country gives
        // "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}

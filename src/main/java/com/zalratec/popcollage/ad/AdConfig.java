/*
 * Holds placement ids copied from AdConfigIds and turns the full id list into the JSON config
 * string for the ad network. The field names and the AdConfigIds names they copy do not match, so
 * read each assignment rather than the name.
 */
package com.zalratec.popcollage.ad;

import com.zalratec.popcollage.AdConfigIds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad placements of the scene, lock-screen and app screens, and the ad network's
 * configuration built from them.
 */
public class AdConfig {

    /**
     * These are copied once when the class loads, and they are public and non-final, so any caller
     * can reassign them.
     */
    public static int placementBoost = AdConfigIds.collagePlacementId;
    public static int placementClean = AdConfigIds.editPlacementId;
    public static int placementBattery = AdConfigIds.galleryPlacementId;
    public static int placementCooler = AdConfigIds.stickerPlacementId;
    public static int placementCharge = AdConfigIds.filterPlacementId;
    public static int placementInstall = AdConfigIds.templatePlacementId;
    public static int placementAdmob = AdConfigIds.framePlacementId;
    public static int placementUninstall = AdConfigIds.exitPlacementId;
    public static int placementNetwork = AdConfigIds.homePlacementId;
    public static int placementWifi = AdConfigIds.savePlacementId;
    /**
     * placementScreen and screenPid start with the same id.
     */
    public static int placementScreen = AdConfigIds.lockScreenPlacementId;
    public static int screenPid = AdConfigIds.lockScreenPlacementId;

    /**
     * {"native":[{"pid":..,"source":..,"channel":..}]}: the enter ad is an AdMob ad (channel 4),
     * the others come from the network's own source.
     */
    public static String buildConfigJson() {
        // Eighteen ids in a fixed order; the JSON array keeps this order, and an id listed twice
        // yields two entries.
        int[] pids = {AdConfigIds.homePlacementId, AdConfigIds.lockScreenPlacementId, AdConfigIds.savePlacementId,
                AdConfigIds.sharePlacementId, AdConfigIds.swipePlacementId, AdConfigIds.collagePlacementId,
                AdConfigIds.editPlacementId, AdConfigIds.galleryPlacementId, AdConfigIds.stickerPlacementId,
                AdConfigIds.filterPlacementId, AdConfigIds.templatePlacementId, AdConfigIds.framePlacementId,
                AdConfigIds.enterPlacementId, AdConfigIds.exitPlacementId, AdConfigIds.fullScreenPlacementId,
                AdConfigIds.resultPlacementId, AdConfigIds.outerPlacementId, AdConfigIds.outerBackupPlacementId};
        JSONArray placements = new JSONArray();
        try {
            for (int pid : pids) {
                // Any id equal to enterPlacementId gets source "admob" and channel 4, including
                // another AdConfigIds entry that shares its value; every other id gets "dl" and
                // channel 1.
                boolean admob = pid == AdConfigIds.enterPlacementId;
                placements.put(new JSONObject().put("pid", pid).put("source", admob ? "admob" : "dl")
                        .put("channel", admob ? 4 : 1));
            }
            return new JSONObject().put("native", placements).toString();
        } catch (JSONException e) {
            // On a JSON error the result is an empty object, never a partial array.
            return "{}";
        }
    }
}

/*
 * Holds the remote-config keys and ad placement numbers the app looks up, as public static fields.
 * The static initializer fills them once, when the class is first used. Two full sets of values
 * exist, and IS_PROD picks which set is written. Every field is assigned in both branches, so no
 * field is left at its null or zero default whichever branch runs. DataCallbackManager reads the
 * config-id strings to register for and fetch config, so touching any of those fields first runs
 * this initializer.
 */
package com.zalratec.popcollage;

public class AdConfigIds {

    /**
     * Compares two string literals, so it evaluates to true at class load and the first branch of
     * the static block is the one taken.
     */
    public static final boolean IS_PROD = "prod".equals("prod");

    /**
     * String keys set in the static block; DataCallbackManager passes several of them to
     * ConfigNotifier, both to register change callbacks and to fetch stored data. Being non-final,
     * they can be reassigned by any code after class load.
     */
    public static String lsConfigId;
    public static String fullScreenConfigId;
    public static String enterAdConfigId;
    public static String homeAdConfigId;

    public static String outerAdConfigId;
    public static String shareAdConfigId;
    public static String saveAdConfigId;

    public static String rcConfigId;

    public static String notifyGuideConfigId;
    public static String exitGuideConfigId;
    public static String tableGuideConfigId;

    public static String bannerAdConfigId;
    public static String nativeAdConfigId;

    /**
     * Integer placement and slot numbers, one per screen or ad spot, set in the same branch as the
     * config-id strings so both sets always come from one environment.
     */
    public static int homePlacementId;
    public static int lockScreenPlacementId;
    public static int savePlacementId;
    public static int sharePlacementId;
    public static int swipePlacementId;
    public static int collagePlacementId;
    public static int editPlacementId;
    public static int galleryPlacementId;
    public static int stickerPlacementId;
    public static int filterPlacementId;
    public static int templatePlacementId;
    public static int framePlacementId;
    public static int enterPlacementId;
    public static int exitPlacementId;
    public static int fullScreenPlacementId;
    public static int resultPlacementId;
    public static int outerPlacementId;
    public static int outerBackupPlacementId;
    public static int notifyGuidePlacementId;
    public static int exitGuidePlacementId;
    public static int tableGuidePlacementId;
    public static int sceneSlotId;
    public static int refluxPlacementId;
    public static int refluxEntryPlacementId;
    public static int sceneryPlacementId;
    public static int sceneryEntryPlacementId;
    public static int sceneryExitPlacementId;
    public static int emergencySlotId;

    static {
        // The two branches assign the same thirteen strings and twenty-eight integers; a new field
        // must be set in both, or the branch that skips it leaves it null or zero.
        if (IS_PROD) {
            lsConfigId = "58845a427eae90011dd8bf5a";
            fullScreenConfigId = "58845ac47eae90011dd8bf5d";
            enterAdConfigId = "58845af17eae90011dd8bf5e";
            homeAdConfigId = "58845a697eae90011dd8bf5b";
            outerAdConfigId = "58845b1a7eae90011dd8bf5f";
            shareAdConfigId = "58845b6d7eae90011dd8bf61";
            saveAdConfigId = "58845a917eae90011dd8bf5c";
            rcConfigId = "58845b457eae90011dd8bf60";
            notifyGuideConfigId = "58a3f9cc7eae90011dd8bf73";
            exitGuideConfigId = "58a3f9a37eae90011dd8bf72";
            tableGuideConfigId = "58a3f9687eae90011dd8bf71";
            bannerAdConfigId = "58f8639a7eaef59b689aff85";
            nativeAdConfigId = "58f8636a7eaef59b689aff84";

            // These numbers are not assigned in numeric order, so a field's value can't be
            // inferred from its position in this list.
            homePlacementId = 136625;
            lockScreenPlacementId = 136641;
            savePlacementId = 136626;
            sharePlacementId = 136629;
            swipePlacementId = 136642;
            collagePlacementId = 136637;
            editPlacementId = 136627;
            galleryPlacementId = 136636;
            stickerPlacementId = 136630;
            filterPlacementId = 136638;
            templatePlacementId = 136631;
            framePlacementId = 136639;
            enterPlacementId = 136647;
            exitPlacementId = 136640;
            fullScreenPlacementId = 136648;
            resultPlacementId = 136649;
            outerPlacementId = 136643;
            outerBackupPlacementId = 136644;
            notifyGuidePlacementId = 136669;
            exitGuidePlacementId = 136670;
            tableGuidePlacementId = 136671;
            sceneSlotId = 136672;
            refluxPlacementId = 136673;
            refluxEntryPlacementId = 136674;
            sceneryPlacementId = 136675;
            sceneryEntryPlacementId = 136676;
            sceneryExitPlacementId = 136677;
            emergencySlotId = 136678;
        } else {
            lsConfigId = "587e3b76e4b003bda6f16b7a";
            fullScreenConfigId = "588058b6e4b0c422b3b5b88c";
            enterAdConfigId = "58807ceee4b0c422b3b5b88d";
            homeAdConfigId = "58808c03e4b0c422b3b5b88f";
            outerAdConfigId = "587e16cde4b003bda6f16b79";
            shareAdConfigId = "58808c61e4b0c422b3b5b890";
            rcConfigId = "5881eff2e4b0c422b3b5b892";
            saveAdConfigId = "58808a13e4b0c422b3b5b88e";
            notifyGuideConfigId = "58a1875de4b0c422b3b5b8ae";
            exitGuideConfigId = "58a18870e4b0c422b3b5b8af";
            tableGuideConfigId = "58a188e6e4b0c422b3b5b8b0";
            bannerAdConfigId = "58f85ab2e4b0c422b3b5b9aa";
            nativeAdConfigId = "58f85ae3e4b0c422b3b5b9ab";

            homePlacementId = 21866;
            lockScreenPlacementId = 21861;
            savePlacementId = 21863;
            sharePlacementId = 21867;
            swipePlacementId = 21864;
            collagePlacementId = 21868;
            editPlacementId = 21869;
            galleryPlacementId = 21870;
            stickerPlacementId = 21871;
            filterPlacementId = 21872;
            templatePlacementId = 21865;
            framePlacementId = 21873;
            enterPlacementId = 21876;
            exitPlacementId = 21877;
            fullScreenPlacementId = 21874;
            resultPlacementId = 21875;
            outerPlacementId = 21883;
            outerBackupPlacementId = 21884;
            notifyGuidePlacementId = 22197;
            exitGuidePlacementId = 22198;
            tableGuidePlacementId = 22196;
            sceneSlotId = 22199;
            refluxPlacementId = 22200;
            refluxEntryPlacementId = 22201;
            sceneryPlacementId = 22202;
            sceneryEntryPlacementId = 22203;
            sceneryExitPlacementId = 22204;
            emergencySlotId = 22205;
        }
    }
}

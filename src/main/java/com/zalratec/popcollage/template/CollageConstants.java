/*
 * Holds paths on external storage and fixed lists of colours, scale factors, sticker drawables and
 * font names. The static block derives two per-colour tables from solidColors, one PorterDuff
 * filter and one darkened tint per entry, so all three stay index-aligned.
 */
package com.zalratec.popcollage.template;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Environment;

import com.zalratec.popcollage.R;

import java.io.File;

public class CollageConstants {
    public static String getAppFolder() {
        // Built on every call, and without the trailing slash that basePath carries; basePath is
        // fixed once when the class loads.
        return Environment.getExternalStorageDirectory() + "/PopCollage";
    }

    private final static String basePath = Environment.getExternalStorageDirectory() + "/PopCollage/";

    public static String getBasePath() {
        return basePath;
    }

    public static String getTempFolder() {
        // Creates the ".temp" folder under basePath on first use; the returned path ends with a
        // slash.
        String temp = CollageConstants.getBasePath() + ".temp/";
        File file = new File(temp);
        if (!file.exists()) {
            file.mkdirs();
        }
        return temp;
    }


    public static final int[] solidColors = {-16711936, -1, -67095,
            -136220, -1645060, -2167297, -4857888,
            -2495260, -924476, -732206, -542779,
            -5845018, -3161896, -1461083, -1460352, -1463605,
            -14869219};

    public static final int[] gradientColors = {-1, -9342607,
            -5660039, -8889013, -9214585, -15721152, -15983559,
            -11032659, -4494827, -4694422, -9685176, -12621431,
            -8229229, -10732501, -10665162, -9879217, -3026479,
            -6592477, -5865365, -4335409, -2041662, -3099982};

    /**
     * Its first 16 entries are the same as those of gradientColors, and its 17th is -1.
     */
    public static final int[] textColors = {-1, -9342607,
            -5660039, -8889013, -9214585, -15721152, -15983559,
            -11032659, -4494827, -4694422, -9685176, -12621431,
            -8229229, -10732501, -10665162, -9879217, -1};

    /**
     * Five factors, with 1.00 at index 3.
     */
    public static final float[] scaleFactors = {0.6f, 0.72f, 0.88f, 1.00f, 1.2f};

    public static final int[] stickerIcons = new int[]{
            R.drawable.vubbczd_ldsl_fmrd_1, R.drawable.vubbczd_ldsl_fmrd_2,
            R.drawable.vubbczd_ldsl_fmrd_3, R.drawable.vubbczd_ldsl_fmrd_4,
            R.drawable.vubbczd_ldsl_fmrd_5};

    public static final String[] fontNames = {"317-CAI978",
            "RobotoCondensed-Bold", "Roboto-Light", "553-CAI978",
            "Cotillion Regular", "BAUBODBC", "BAUBODN", "BAUHAUSL",
            "BNHRDFAN", "FOLIOM", "Freestyle Script", "gotham-medium",
            "Gotham-XLight", "Helvetica Neue CE 35 Thin", "HelveticaInseratLT",
            "Roboto-Medium", "Roboto-Regular", "Airstream", "DEFTONE",
            "Diner-Fatt", "EastMarket", "FontleroyBrown", "HAMBH", "SEASRN",
            "riesling"};

    /** The background colours, indexed like solidColors; index 0 (green) is the photo background. */
    public static final int[] BACKGROUND_COLORS = solidColors;

    /** The filter that tints a pattern background with each background colour. */
    public static final ColorFilter[] FILTER_LIST = new ColorFilter[solidColors.length];

    /** The colour of frames and texts on each background: the background colour, darkened. */
    public static final int[] TINT_COLORS = new int[solidColors.length];

    static {
        // Static initialisers run in textual order, so solidColors and both target arrays exist by
        // now; each solidColors entry gets one filter and one tint.
        for (int i = 0; i < solidColors.length; i++) {
            int c = solidColors[i];
            // MULTIPLY multiplies each pattern pixel by the colour, channel by channel, so white
            // pixels take the full colour and darker pixels stay darker.
            FILTER_LIST[i] = new PorterDuffColorFilter(c, PorterDuff.Mode.MULTIPLY);
            // Each channel is scaled by 3/5 with integer division, so 255 becomes 153 and 200
            // becomes 120. Color.rgb sets alpha to 255, dropping the source alpha.
            TINT_COLORS[i] = Color.rgb(Color.red(c) * 3 / 5, Color.green(c) * 3 / 5, Color.blue(c) * 3 / 5);
        }
    }
}

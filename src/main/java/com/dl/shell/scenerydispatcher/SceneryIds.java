/*
 * Republishes resource ids from the host app's R class as constants under the scenery dispatcher's
 * package. Code that reads SceneryIds therefore gets the host's drawables and strings. Drawables
 * and strings are kept in separate nested classes, and each constant keeps the name of the
 * resource it copies.
 */
package com.dl.shell.scenerydispatcher;

import com.zalratec.popcollage.R;

/**
 * The scenery cards' resources, in the app that ships them.
 */
public class SceneryIds {

    /**
     * Icons for the netsafe, phonetemp and uninstall cards, and backgrounds for the
     * batterysharpdec and uninstall buttons.
     */
    public static class SceneryDrawableIds {
        public static final int shell_scenery_dl_netsafe_icon = R.drawable.shell_scenery_dl_netsafe_icon;
        public static final int shell_scenery_dl_phonetemp_icon = R.drawable.shell_scenery_dl_phonetemp_icon;
        public static final int shell_scenery_dl_uninstall_icon = R.drawable.shell_scenery_dl_uninstall_icon;
        public static final int shell_scenery_batterysharpdec_button_bg = R.drawable.shell_scenery_batterysharpdec_button_bg;
        public static final int shell_scenery_uninstall_button_bg = R.drawable.shell_scenery_uninstall_button_bg;
    }

    /**
     * Content and button text for the netsafe, phonetemp and uninstall cards, plus the pkgname
     * strings for booster, cooler and cleaner.
     */
    public static class SceneryStringIds {
        public static final int shell_dlsdk_battery_netsafe_content = R.string.shell_dlsdk_battery_netsafe_content;
        public static final int shell_dlsdk_battery_netsafe_button = R.string.shell_dlsdk_battery_netsafe_button;
        public static final int shell_dlsdk_battery_phonetemp_content = R.string.shell_dlsdk_battery_phonetemp_content;
        public static final int shell_dlsdk_battery_phonetemp_button = R.string.shell_dlsdk_battery_phonetemp_button;
        public static final int shell_dlsdk_battery_uninstall_content = R.string.shell_dlsdk_battery_uninstall_content;
        public static final int shell_dlsdk_battery_uninstall_button = R.string.shell_dlsdk_battery_uninstall_button;
        public static final int shell_dlsdk_pkgname_booster = R.string.shell_dlsdk_pkgname_booster;
        public static final int shell_dlsdk_pkgname_cooler = R.string.shell_dlsdk_pkgname_cooler;
        public static final int shell_dlsdk_pkgname_cleaner = R.string.shell_dlsdk_pkgname_cleaner;
    }
}

/*
 * Holds fixed int identifiers in four nested holder classes, grouped by name as color, string,
 * view and layout ids, so callers refer to a named constant instead of a raw number. Every field
 * is static final with a literal value, so the Java compiler copies the value into each class that
 * reads it. Changing a number here therefore has no effect on callers until they are recompiled
 * too. Nothing here has behavior or state beyond these constants.
 */
package com.renrelix.callmonitor;

public final class RenreLixIds {
    /**
     * Names are in alphabetical order and, in this group, so are the values: C1_H10 sorts between
     * C1_H1 and C1_H2 by name and takes the value between theirs. The last three entries sit apart
     * from the consecutive run above them.
     */
    public static final class ColorIds {
        public static final int C1_H1 = 2131427328;
        public static final int C1_H10 = 2131427329;
        public static final int C1_H2 = 2131427330;
        public static final int C1_H3 = 2131427331;
        public static final int C1_H4 = 2131427332;
        public static final int C1_H5 = 2131427333;
        public static final int C1_H6 = 2131427334;
        public static final int C1_H7 = 2131427335;
        public static final int C1_H8 = 2131427336;
        public static final int C1_H9 = 2131427337;
        public static final int C2_H1 = 2131427338;
        public static final int C2_H1_40 = 2131427339;
        public static final int C2_H2 = 2131427340;
        public static final int C2_H3 = 2131427341;
        public static final int C2_H4 = 2131427342;
        public static final int C2_H5 = 2131427343;
        public static final int C3_H1 = 2131427344;
        public static final int C3_H1_40 = 2131427345;
        public static final int C3_H2 = 2131427346;
        public static final int C3_H3 = 2131427347;
        public static final int C3_H4 = 2131427348;
        public static final int C3_H5 = 2131427349;
        public static final int C3_H6 = 2131427350;
        public static final int C3_H7 = 2131427351;
        public static final int color_00000030 = 2131427405;
        public static final int transparent = 2131427533;
        public static final int transparent_background = 2131427534;
    }
    /**
     * Values fall into two separate runs. app_name, the du_caller_fakespam entries,
     * du_caller_spam_title2 and the du_caller_suspectspam entries take values from a higher block,
     * so the alphabetical order of names does not follow numeric order here.
     */
    public static final class StringIds {
        public static final int app_name = 2131165525;
        /**
         * From here through temp3, the entries outside the higher block run one apart in name
         * order, so their values stay distinct.
         */
        public static final int du_caller_fake_card_cancel = 2131165203;
        public static final int du_caller_fake_card_content_a = 2131165204;
        public static final int du_caller_fake_card_content_b = 2131165205;
        public static final int du_caller_fake_card_content_c = 2131165206;
        public static final int du_caller_fake_card_content_d = 2131165207;
        public static final int du_caller_fake_card_ok = 2131165208;
        public static final int du_caller_fake_card_title_a = 2131165209;
        public static final int du_caller_fake_card_title_b = 2131165210;
        public static final int du_caller_fake_card_title_c = 2131165211;
        public static final int du_caller_fake_card_title_d = 2131165212;
        public static final int du_caller_fakespam_btn = 2131165557;
        public static final int du_caller_fakespam_content = 2131165558;
        public static final int du_caller_fakespam_title = 2131165559;
        public static final int du_caller_fakespam_title2 = 2131165560;
        public static final int du_caller_old_record_content = 2131165213;
        public static final int du_caller_old_spam_button0 = 2131165214;
        public static final int du_caller_old_spam_button1 = 2131165215;
        public static final int du_caller_old_spam_hook_content = 2131165216;
        public static final int du_caller_old_spam_miss_content = 2131165217;
        public static final int du_caller_old_spam_title = 2131165218;
        public static final int du_caller_old_strange_button0 = 2131165219;
        public static final int du_caller_old_strange_button1 = 2131165220;
        public static final int du_caller_old_strange_miss_content = 2131165221;
        public static final int du_caller_old_strange_miss_title = 2131165222;
        public static final int du_caller_record_content = 2131165223;
        public static final int du_caller_spam_btn = 2131165224;
        public static final int du_caller_spam_btn2 = 2131165225;
        public static final int du_caller_spam_btn_text = 2131165226;
        public static final int du_caller_spam_btn_text2 = 2131165227;
        public static final int du_caller_spam_content = 2131165228;
        public static final int du_caller_spam_miss_content = 2131165229;
        public static final int du_caller_spam_offhook_btn_text1 = 2131165230;
        public static final int du_caller_spam_offhook_btn_text2 = 2131165231;
        public static final int du_caller_spam_offhook_content = 2131165232;
        public static final int du_caller_spam_title2 = 2131165561;
        public static final int du_caller_spam_title_hook = 2131165233;
        public static final int du_caller_spam_title_miss = 2131165234;
        public static final int du_caller_spammiss_title = 2131165235;
        public static final int du_caller_spamoffhook_title = 2131165236;
        public static final int du_caller_start_record_btn = 2131165237;
        public static final int du_caller_start_record_btn2 = 2131165238;
        public static final int du_caller_start_record_content = 2131165239;
        public static final int du_caller_strange_btn = 2131165240;
        public static final int du_caller_strange_btn2 = 2131165241;
        public static final int du_caller_strange_btn2_new = 2131165242;
        public static final int du_caller_strange_btn_new = 2131165243;
        public static final int du_caller_strange_content = 2131165244;
        public static final int du_caller_strange_content_new = 2131165245;
        public static final int du_caller_strange_title_miss = 2131165246;
        public static final int du_caller_strangecar2_miss_content = 2131165247;
        public static final int du_caller_strangecard2_title = 2131165248;
        public static final int du_caller_suspectspam_bottom = 2131165562;
        public static final int du_caller_suspectspam_no = 2131165563;
        public static final int du_caller_suspectspam_offhook_content = 2131165564;
        public static final int du_caller_suspectspam_yes = 2131165565;
        public static final int temp1 = 2131165249;
        public static final int temp2 = 2131165250;
        public static final int temp3 = 2131165251;
    }
    /**
     * du_caller_content, du_caller_btn, record_content_tv, du_caller_close, spam_hook_number_tv
     * and du_caller_strange_title take six consecutive values in that order. formatNumber_tv,
     * spam_no and spam_yes take three more, and content stands apart from both.
     */
    public static final class ViewIds {
        public static final int content = 2131492951;
        public static final int du_caller_btn = 2131493191;
        public static final int du_caller_close = 2131493193;
        public static final int du_caller_content = 2131493190;
        public static final int du_caller_strange_title = 2131493195;
        public static final int formatNumber_tv = 2131493396;
        public static final int record_content_tv = 2131493192;
        public static final int spam_hook_number_tv = 2131493194;
        public static final int spam_no = 2131493397;
        public static final int spam_yes = 2131493398;
    }
    /**
     * The six renrelix_ layouts take consecutive values in name order, while
     * suspect_spam_offhook_layout lies outside that run.
     */
    public static final class LayoutIds {
        public static final int renrelix_fakespam_card_layout = 2130968661;
        public static final int renrelix_fakespam_card_layout2 = 2130968662;
        public static final int renrelix_record_layout = 2130968663;
        public static final int renrelix_spammiss_card_layout = 2130968664;
        public static final int renrelix_spamoffhook_card_layout = 2130968665;
        public static final int renrelix_strangecard_layout = 2130968666;
        public static final int suspect_spam_offhook_layout = 2130968741;
    }
}

package com.miretra.common.resource;

public final class R {
    public static final class anim {
        public static int ui_util_fade_and_translate_in = 2130772033;
        public static int ui_util_fade_and_translate_out = 2130772034;
        public static int ui_util_fade_in = 2130772035;
        public static int ui_util_fade_out = 2130772036;
        public static int ui_util_scale_fade_and_translate_in = 2130772037;
        public static int ui_util_scale_fade_and_translate_out = 2130772038;
        public static int ui_util_scale_fade_in = 2130772039;
        public static int ui_util_scale_fade_out = 2130772040;
    }

    public static final class color {
        public static int black20 = 2131099683;
        public static int black30 = 2131099684;
        public static int black54 = 2131099685;
        public static int black87 = 2131099686;
        public static int tedBtnHighlight = 2131100560;
        public static int tedBtnPrimary = 2131100561;
        public static int transparent = 2131100567;
        public static int white = 2131100568;
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int btn_padding_left_right = 2131165270;
        public static int btn_padding_top_bottom = 2131165271;
        public static int default_elevation = 2131165303;
        public static int default_padding = 2131165305;
        public static int default_padding_large = 2131165306;
        public static int default_padding_small = 2131165307;
        public static int default_padding_xlarge = 2131165308;
        public static int default_radius = 2131165309;
        public static int list_item_avatar_size = 2131165389;
        public static int list_item_avatar_size_large = 2131165390;
        public static int list_item_avatar_size_small = 2131165391;
        public static int list_item_avatar_size_xlarge = 2131165392;
        public static int list_item_container_padding = 2131165393;
        public static int list_item_container_padding_small = 2131165394;
        public static int list_item_text_margin = 2131165395;
        public static int recommend_icon_size = 2131166119;
        public static int tool_bar_height = 2131166127;
        public static int toolbar_elevation = 2131166128;
    }

    public static final class drawable {
        public static int animation_list_loading = 2131230843;
        public static int off = 2131231174;
        public static int on = 2131231177;
        public static int preloader01 = 2131231181;
        public static int preloader02 = 2131231182;
        public static int preloader03 = 2131231183;
        public static int preloader04 = 2131231184;
        public static int preloader05 = 2131231185;
        public static int preloader06 = 2131231186;
        public static int preloader07 = 2131231187;
        public static int preloader08 = 2131231188;
        public static int preloader09 = 2131231189;
        public static int preloader10 = 2131231190;
        public static int preloader11 = 2131231191;
        public static int preloader12 = 2131231192;
        public static int preloader13 = 2131231193;
        public static int preloader14 = 2131231194;
        public static int preloader15 = 2131231195;
        public static int preloader16 = 2131231196;
        public static int preloader17 = 2131231197;
        public static int preloader18 = 2131231198;
        public static int preloader19 = 2131231199;
        public static int preloader20 = 2131231200;
        public static int preloader21 = 2131231201;
        public static int preloader22 = 2131231202;
        public static int preloader23 = 2131231203;
        public static int preloader24 = 2131231204;
        public static int preloader25 = 2131231205;
        public static int preloader26 = 2131231206;
        public static int preloader27 = 2131231207;
        public static int preloader28 = 2131231208;
        public static int preloader29 = 2131231209;
        public static int preloader30 = 2131231210;
        public static int preloader31 = 2131231211;
        public static int preloader32 = 2131231212;
        public static int preloader33 = 2131231213;
        public static int preloader34 = 2131231214;
        public static int preloader35 = 2131231215;
        public static int preloader36 = 2131231216;
        public static int selector_close_today_check = 2131231230;
    }

    public static final class fraction {
        public static int ad_popup_view_margin_ratio_height = 2131361792;
        public static int ad_popup_view_margin_ratio_width = 2131361793;
        public static int task_popup_view_pager_height_ratio = 2131361794;
        public static int task_popup_view_pager_padding_ratio = 2131361795;
        public static int task_popup_view_pager_page_margin_ratio = 2131361796;
    }

    public static final class id {
        public static int selected = 2131428089;
    }

    public static final class integer {
        public static int sd_close_animation_duration = 2131492937;
        public static int sd_open_animation_duration = 2131492938;
        public static int sd_rotate_animation_duration = 2131492939;
    }

    public static final class string {
        public static int close = 2132082778;
        public static int finish = 2132082944;
        public static int review = 2132083351;
    }

    public static final class style {
        public static int FadeInOutDialogAnimation = 2132148523;
        public static int TedAdmobDialog = 2132148728;
        public static int TedText = 2132148729;
        public static int TedText_Body = 2132148730;
        public static int TedText_Caption = 2132148731;
        public static int TedText_Display = 2132148732;
        public static int TedText_Headline = 2132148733;
        public static int TedText_Subhead = 2132148734;
        public static int TedText_Title = 2132148735;
        public static int TextViewBody1 = 2132148861;
        public static int TextViewBody2 = 2132148862;
        public static int TextViewBody2Bold = 2132148863;
        public static int TextViewBold = 2132148864;
        public static int TextViewButton1 = 2132148865;
        public static int TextViewCaption = 2132148866;
        public static int TextViewH2 = 2132148867;
        public static int TextViewH3 = 2132148868;
        public static int TextViewH4 = 2132148869;
        public static int TextViewH5 = 2132148870;
        public static int TextViewH6 = 2132148871;
        public static int TextViewHeadline6 = 2132148872;
        public static int TextViewRegular = 2132148873;
        public static int TextViewSubtitle1 = 2132148874;
        public static int TextViewSubtitle3 = 2132148875;
        public static int TextViewSubtitle4 = 2132148876;
    }
}

package com.miretra.utils;

public final class R {

    public static final class dimen {
        public static int image_shadow_elevation = 2131165385;
    }

    public static final class string {
        public static int crop_image_activity_no_permissions = 2132082840;
        public static int crop_image_activity_title = 2132082841;
        public static int crop_image_menu_crop = 2132082842;
        public static int crop_image_menu_flip = 2132082843;
        public static int crop_image_menu_flip_horizontally = 2132082844;
        public static int crop_image_menu_flip_vertically = 2132082845;
        public static int crop_image_menu_rotate_left = 2132082846;
        public static int crop_image_menu_rotate_right = 2132082847;

        public static int pick_image_intent_chooser_title = 2132083311;
    }
}

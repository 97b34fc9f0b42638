package pellevan.saypromo;

public final class R {

    public static final class bool {
        public static final int sp_dark_mode = 2131034117;

        private bool() {
        }
    }

    public static final class drawable {
        public static final int sp_close_arrow = 2131231339;
        public static final int sp_close_background = 2131231340;
        public static final int sp_close_cross = 2131231341;
        public static final int sp_logo = 2131231342;
        public static final int sp_logo_icon = 2131231343;
        public static final int sp_splash_button = 2131231344;
        public static final int sp_store_get_background = 2131231345;
        public static final int sp_store_get_button = 2131231346;
        public static final int sp_store_native_background = 2131231347;
        public static final int sp_store_native_button = 2131231348;
        public static final int sp_store_native_google_play = 2131231349;
        public static final int sp_store_native_star = 2131231350;

        private drawable() {
        }
    }

    public static final class id {
        public static final int sp_close = 2131362413;
        public static final int sp_close_area = 2131362414;
        public static final int sp_logo = 2131362415;
        public static final int sp_progress = 2131362416;
        public static final int sp_splash_button = 2131362417;
        public static final int sp_splash_container = 2131362418;
        public static final int sp_splash_image = 2131362419;
        public static final int sp_splash_title = 2131362420;
        public static final int sp_store_get_button = 2131362421;
        public static final int sp_store_get_container = 2131362422;
        public static final int sp_store_get_image = 2131362423;
        public static final int sp_store_native_animation_container = 2131362424;
        public static final int sp_store_native_button = 2131362425;
        public static final int sp_store_native_click_container = 2131362426;
        public static final int sp_store_native_image = 2131362427;
        public static final int sp_store_native_rating = 2131362428;
        public static final int sp_store_native_star = 2131362429;
        public static final int sp_store_native_title = 2131362430;
        public static final int sp_timer = 2131362431;
        public static final int sp_video_player = 2131362432;
        public static final int sp_web_player = 2131362433;

        private id() {
        }
    }

    public static final class layout {
        public static final int sp_ad = 2131558576;
        public static final int sp_store = 2131558577;

        private layout() {
        }
    }

    public static final class style {
        public static final int sp_ad = 2131952137;
        public static final int sp_store = 2131952138;

        private style() {
        }
    }

    public static final class styleable {
        public static final int sp_max_width_frame_layout_android_maxWidth = 0;
        public static final int sp_max_width_linear_layout_android_maxWidth = 0;
        public static final int sp_rounded_image_view_android_radius = 0;
        public static final int[] sp_max_width_frame_layout = {16843039};
        public static final int[] sp_max_width_linear_layout = {16843039};
        public static final int[] sp_rounded_image_view = {16843176};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int sp_network_security_config = 2132082693;

        private xml() {
        }
    }

    private R() {
    }
}

package pellevan.shared;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int sg_close = 2131231303;
        public static final int sg_logo = 2131231304;
        public static final int sg_reload = 2131231305;

        private drawable() {}
    }

    public static final class id {
        public static final int sg_close_button = 2131362373;
        public static final int sg_error_container = 2131362374;
        public static final int sg_logo_image = 2131362375;
        public static final int sg_progress = 2131362376;
        public static final int sg_reload_button = 2131362377;
        public static final int sg_web_view_container = 2131362378;

        private id() {}
    }

    public static final class layout {
        public static final int sg_catalogue = 2131558564;

        private layout() {}
    }

    public static final class style {
        public static final int sg_catalogue = 2131952127;

        private style() {}
    }
}

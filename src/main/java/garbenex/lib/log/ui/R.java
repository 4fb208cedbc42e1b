package garbenex.lib.log.ui;

public final class R {
    public static final class id {
        public static int clear_log_db = 2131427538;
        public static int fragment = 2131427706;
        public static int message = 2131427863;
        public static int progress_bar = 2131428025;
        public static int recyclerview = 2131428039;
        public static int searchview = 2131428084;
        public static int send_log = 2131428096;
        public static int set_log_level = 2131428098;
        public static int tool_bar = 2131428215;
    }

    public static final class layout {
        public static int activity_log = 2131623964;
        public static int fragment_log = 2131624015;
        public static int view_log_item = 2131624203;
    }

    public static final class menu {
        public static int menu_log = 2131755013;
    }

    public static final class string {
        public static int search_title = 2132083364;
    }

    public static final class xml {
        public static int file_paths = 2132279299;
    }
}

package com.norrenex.constellationstvlivewallpaper;

public final class R {
    private R() {}
    public static final class array {
        private array() {}

        /**
         * Values of the "Camera speed" settings
         */
        public static final int camera_speed_entries = 0x7f030000;
        public static final int camera_speed_values = 0x7f030001;

        /**
         * Values of the "Background color" settings
         */
        public static final int colors_background_entries = 0x7f030002;
        public static final int colors_background_values = 0x7f030003;

        /**
         * Values of the "Color scheme" settings
         */
        public static final int colors_scheme_entries = 0x7f030004;
        public static final int colors_scheme_values = 0x7f030005;
        public static final int dots_size_entries = 0x7f030006;
        public static final int dots_size_values = 0x7f030007;
        public static final int dots_speed_entries = 0x7f030008;
        public static final int dots_speed_values = 0x7f030009;
        public static final int first_colors_scheme_entries = 0x7f03000a;
        public static final int first_colors_scheme_values = 0x7f03000b;

        /**
         * Values of the "Layers count" settings
         */
        public static final int layers_count_entries = 0x7f03000c;
        public static final int layers_count_values = 0x7f03000d;

        /**
         * Values of the "Line thickness" settings
         */
        public static final int line_thickness_entries = 0x7f03000e;
        public static final int line_thickness_values = 0x7f03000f;
        public static final int sparkle_count_entries = 0x7f030010;
        public static final int sparkle_count_values = 0x7f030011;
        public static final int sparkle_size_entries = 0x7f030012;
        public static final int sparkle_size_values = 0x7f030013;
    }
    public static final class bool {
        private bool() {}
        public static final int tracer_is_disabled = 0x7f050003;
    }
    public static final class color {
        private color() {}
        public static final int accent = 0x7f060019;
        public static final int black = 0x7f060022;
        public static final int colorAccent = 0x7f060031;
        public static final int colorPrimary = 0x7f060032;
        public static final int colorPrimaryDark = 0x7f060033;
        public static final int colorSnackbarAction = 0x7f060034;
        public static final int dark_background = 0x7f060035;
        public static final int dark_primary = 0x7f060036;
        public static final int dark_primary_dark = 0x7f060037;
        public static final int gray_1000 = 0x7f060066;
        public static final int gray_1200 = 0x7f060067;
        public static final int gray_200 = 0x7f060068;
        public static final int gray_500 = 0x7f060069;
        public static final int gray_800 = 0x7f06006a;
        public static final int gray_dark = 0x7f06006b;
        public static final int grayedwhite = 0x7f06006c;
        public static final int ic_launcher_background = 0x7f06006f;
        public static final int light_text = 0x7f060070;
        public static final int primary_dark = 0x7f060301;
        public static final int primary_light = 0x7f060304;
        public static final int surface_dark = 0x7f060311;
        public static final int surface_light = 0x7f060312;
        public static final int tv_background = 0x7f06031b;
        public static final int white = 0x7f06031c;
    }
    public static final class dimen {
        private dimen() {}

        /**
         * Default screen margins.
         */
        public static final int activity_horizontal_margin = 0x7f070051;
        public static final int activity_vertical_margin = 0x7f070052;
    }
    public static final class drawable {
        private drawable() {}
        public static final int dot_flash_mip_0 = 0x7f080086;
        public static final int dot_flash_mip_1 = 0x7f080087;
        public static final int dot_flash_mip_2 = 0x7f080088;
        public static final int dot_flash_mip_3 = 0x7f080089;
        public static final int dot_flash_mip_4 = 0x7f08008a;
        public static final int dot_flash_mip_5 = 0x7f08008b;
        public static final int dot_flash_mip_6 = 0x7f08008c;
        public static final int dot_flash_mip_7 = 0x7f08008d;
        public static final int dot_flash_mip_8 = 0x7f08008e;
        public static final int dot_mip_0 = 0x7f08008f;
        public static final int dot_mip_1 = 0x7f080090;
        public static final int dot_mip_2 = 0x7f080091;
        public static final int dot_mip_3 = 0x7f080092;
        public static final int dot_mip_4 = 0x7f080093;
        public static final int dot_mip_5 = 0x7f080094;
        public static final int dot_mip_6 = 0x7f080095;
        public static final int dot_mip_7 = 0x7f080096;
        public static final int dot_mip_8 = 0x7f080097;
        public static final int pano = 0x7f0800f3;
        public static final int picto_donate_dc = 0x7f0800f4;
        public static final int picto_donate_l = 0x7f0800f5;
        public static final int picto_like_dc = 0x7f0800f6;
        public static final int picto_like_l = 0x7f0800f7;
        public static final int picto_more_dc = 0x7f0800f8;
        public static final int picto_more_l = 0x7f0800f9;
        public static final int picto_sett_dc = 0x7f0800fa;
        public static final int picto_sett_l = 0x7f0800fb;
        public static final int picto_walp_dc = 0x7f0800fc;
        public static final int picto_walp_l = 0x7f0800fd;
        public static final int picto_web_dc = 0x7f0800fe;
        public static final int picto_web_l = 0x7f0800ff;
        public static final int thumbnail = 0x7f080101;
    }
    public static final class id {
        private id() {}
        public static final int DayDreamLayout = 0x7f090004;
        public static final int activity_main = 0x7f090044;
        public static final int activity_main_tv = 0x7f090045;
        public static final int btnBackgroundColorSetting = 0x7f09005b;
        public static final int btnCameraSpeedSetting = 0x7f09005c;
        public static final int btnColorSetting = 0x7f09005d;
        public static final int btnDefaultsSetting = 0x7f09005e;
        public static final int btnLayersCountSetting = 0x7f09005f;
        public static final int btnLineThicknessSetting = 0x7f090060;
        public static final int btnSizeSetting = 0x7f090061;
        public static final int btnSparkleCountSetting = 0x7f090062;
        public static final int btnSparkleSizeSetting = 0x7f090063;
        public static final int btnSpeedSetting = 0x7f090064;
        public static final int gl_daydream_view = 0x7f0900bf;
        public static final int icon = 0x7f0900cb;
        public static final int imageView = 0x7f0900d1;
        public static final int label = 0x7f0900da;
        public static final int mylist = 0x7f090120;
        public static final int sldCameraRotationSetting = 0x7f09017a;
        public static final int sldCountSetting = 0x7f09017b;
        public static final int sldDynamicIntervalSetting = 0x7f09017c;
        public static final int sldLineLengthSetting = 0x7f09017d;
    }
    public static final class layout {
        private layout() {}
        public static final int activity_main = 0x7f0c001c;
        public static final int activity_main_no_pano = 0x7f0c001d;
        public static final int activity_main_tv = 0x7f0c001e;
        public static final int daydream = 0x7f0c0020;
        public static final int rowlayout = 0x7f0c006b;
    }
    public static final class mipmap {
        private mipmap() {}
        public static final int ic_launcher = 0x7f0e0000;
        public static final int ic_launcher_foreground = 0x7f0e0001;
        public static final int ic_launcher_round = 0x7f0e0002;
    }
    public static final class raw {
        private raw() {}
        public static final int line_fragment_shader = 0x7f100004;
        public static final int line_vertex_shader = 0x7f100005;
        public static final int star_fragment_shader = 0x7f100008;
        public static final int star_vertex_shader = 0x7f100009;
    }
    public static final class string {
        private string() {}
        public static final int app_name = 0x7f11001c;
        public static final int background_pick_scheme_title = 0x7f11001e;
        public static final int background_scheme_summary = 0x7f11001f;
        public static final int background_scheme_title = 0x7f110020;
        public static final int background_switch_scheme_title = 0x7f110021;
        public static final int billing_error_message = 0x7f110022;
        public static final int btn_btnDonate = 0x7f110029;
        public static final int btn_btnMoreWallpapers = 0x7f11002a;
        public static final int btn_btnPreview = 0x7f11002b;
        public static final int btn_btnRateApp = 0x7f11002c;
        public static final int btn_btnSetScreensaver = 0x7f11002d;
        public static final int btn_btnSetWallpaper = 0x7f11002e;
        public static final int btn_btnSettings = 0x7f11002f;
        public static final int btn_btnWebsite = 0x7f110030;
        public static final int camera_rotation_summary = 0x7f110038;
        public static final int camera_rotation_title = 0x7f110039;
        public static final int camera_speed_summary = 0x7f11003a;
        public static final int camera_speed_title = 0x7f11003b;
        public static final int colors_background_summary = 0x7f110040;
        public static final int colors_background_title = 0x7f110041;
        public static final int colors_scheme_summary = 0x7f110042;
        public static final int colors_scheme_title = 0x7f110043;
        public static final int count_settings_summary = 0x7f110044;
        public static final int count_settings_title = 0x7f110045;
        public static final int defaults_no_btn_title = 0x7f110046;
        public static final int defaults_scheme_summary = 0x7f110047;
        public static final int defaults_settings_title = 0x7f110048;
        public static final int defaults_yes_btn_title = 0x7f110049;
        public static final int defaults_yes_no_title = 0x7f11004a;
        public static final int donate_settings_summary = 0x7f11004b;
        public static final int dots_size_summary = 0x7f11004c;
        public static final int dots_size_title = 0x7f11004d;
        public static final int dots_speed_summary = 0x7f11004e;
        public static final int dots_speed_title = 0x7f11004f;
        public static final int dynamic_interval_summary = 0x7f110050;
        public static final int dynamic_interval_title = 0x7f110051;
        public static final int key_sstore_constell3d_background_changed_scheme = 0x7f11005a;
        public static final int key_sstore_constell3d_background_image_scheme = 0x7f11005b;
        public static final int key_sstore_constell3d_background_pref_scheme = 0x7f11005c;
        public static final int key_sstore_constell3d_camera_rotation = 0x7f11005d;
        public static final int key_sstore_constell3d_camera_speed = 0x7f11005e;
        public static final int key_sstore_constell3d_colors_background = 0x7f11005f;
        public static final int key_sstore_constell3d_colors_scheme = 0x7f110060;
        public static final int key_sstore_constell3d_count_scheme = 0x7f110061;
        public static final int key_sstore_constell3d_defaults_scheme = 0x7f110062;
        public static final int key_sstore_constell3d_donate_scheme = 0x7f110063;
        public static final int key_sstore_constell3d_dots_size = 0x7f110064;
        public static final int key_sstore_constell3d_dots_speed = 0x7f110065;
        public static final int key_sstore_constell3d_dynamic_interval_scheme = 0x7f110066;
        public static final int key_sstore_constell3d_layers_count = 0x7f110067;
        public static final int key_sstore_constell3d_line_length = 0x7f110068;
        public static final int key_sstore_constell3d_line_thickness = 0x7f110069;
        public static final int key_sstore_constell3d_lockscreen_changed_scheme = 0x7f11006a;
        public static final int key_sstore_constell3d_lockscreen_image_scheme = 0x7f11006b;
        public static final int key_sstore_constell3d_lockscreen_pref_scheme = 0x7f11006c;
        public static final int key_sstore_constell3d_sparkle_count = 0x7f11006d;
        public static final int key_sstore_constell3d_sparkle_size = 0x7f11006e;
        public static final int key_sstore_constell3d_use_background_scheme = 0x7f11006f;
        public static final int key_sstore_constell3d_use_lockscreen_scheme = 0x7f110070;
        public static final int layers_count_summary = 0x7f110071;
        public static final int layers_count_title = 0x7f110072;
        public static final int line_length_summary = 0x7f110073;
        public static final int line_length_title = 0x7f110074;
        public static final int line_thickness_summary = 0x7f110075;
        public static final int line_thickness_title = 0x7f110076;
        public static final int lockscreen_pick_scheme_title = 0x7f110077;
        public static final int lockscreen_scheme_summary = 0x7f110078;
        public static final int lockscreen_scheme_title = 0x7f110079;
        public static final int lockscreen_switch_scheme_title = 0x7f11007a;
        public static final int preferences_name = 0x7f1100e4;
        public static final int sparkle_count_summary = 0x7f1100eb;
        public static final int sparkle_count_title = 0x7f1100ec;
        public static final int sparkle_size_summary = 0x7f1100ed;
        public static final int sparkle_size_title = 0x7f1100ee;

        /**
         * Tracer application token.
         */
        public static final int tracer_app_token = 0x7f1100f0;

        /**
         * Tracer application environment.
         */
        public static final int tracer_environment = 0x7f1100f1;

        /**
         * The UUID of the assembled build.
         */
        public static final int tracer_mapping_uuid = 0x7f1100f2;
    }
    public static final class style {
        private style() {}
        public static final int AppTheme = 0x7f12000b;
        public static final int AppTheme_Dialog = 0x7f12000c;
        public static final int AppTheme_Dialog_Alert = 0x7f12000d;
        public static final int AppTheme_Fullscreen = 0x7f12000e;
        public static final int DaydreamTheme = 0x7f120126;
        public static final int TextAppearance_App_Title = 0x7f120198;
        public static final int preference_color_TextView = 0x7f12046c;
    }
    public static final class xml {
        private xml() {}
        public static final int my_dream = 0x7f140000;
        public static final int mywallpaper = 0x7f140001;
        public static final int preferencesdon = 0x7f140002;
        public static final int preferencestv = 0x7f140003;
    }
}

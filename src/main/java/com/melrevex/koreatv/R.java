package com.melrevex.koreatv;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ic_launcher_background = 0x7f0900b2;
        public static int ic_launcher_foreground = 0x7f0900b3;
        public static int logo0 = 0x7f0900e6;
        public static int banner = 0x7f09004f;
        public static int rounded_dark_bg = 0x7f0900f4;
        public static int rounded_dark_right = 0x7f0900f5;
        public static int rounded_white_left = 0x7f0900f6;
        public static int epg_card_bg = 0x7f090058;
        public static int epg_logo_circle = 0x7f090059;
        public static int epg_next_dot = 0x7f09005a;
        public static int epg_now_dot = 0x7f09005b;
        public static int epg_progress_thumb = 0x7f09005c;
        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_round = 0x7f0f0001;
        private mipmap() {}
    }

    public static final class layout {
        public static int activity_main = 0x7f0e001c;
        public static int channel_menu = 0x7f0e001d;
        public static int epg_overlay = 0x7f0e001f;
        public static int item_channel = 0x7f0e002c;
        public static int item_channel_group = 0x7f0e002d;
        public static int settings_menu = 0x7f0e007b;
        private layout() {}
    }

    public static final class id {
        public static int channel_menu_layout = 0x7f0b0089;
        public static int channel_menu_recycler = 0x7f0b008a;
        public static int channel_menu_container = 0x7f0b0088;
        public static int group_recycler = 0x7f0b0131;
        public static int channel_num_layout = 0x7f0b008c;
        public static int channel_title_text = 0x7f0b008f;
        public static int channel_num_text = 0x7f0b008d;
        public static int channel_title = 0x7f0b008e;
        public static int channel_num_fallback = 0x7f0b008b;
        public static int group_item_layout = 0x7f0b012f;
        public static int group_name = 0x7f0b0130;
        public static int channel_epg = 0x7f0b0086;
        public static int channel_item_layout = 0x7f0b0087;
        public static int settings_container = 0x7f0b01f5;
        public static int settings_root = 0x7f0b01f8;
        public static int settings_version = 0x7f0b01fc;
        public static int settings_usage_guide_btn = 0x7f0b01fb;
        public static int settings_website = 0x7f0b01fe;
        public static int settings_confirm_channel_btn = 0x7f0b01f4;
        public static int settings_version_update_btn = 0x7f0b01fd;
        public static int settings_channel_reversal = 0x7f0b01f3;
        public static int root_layout = 0x7f0b01d7;
        public static int settings_app_name = 0x7f0b01f1;
        public static int settings_default_channel = 0x7f0b01f6;
        public static int settings_exit_btn = 0x7f0b01f7;
        public static int player_view = 0x7f0b01c9;
        public static int settings_show_channel_num = 0x7f0b01f9;
        public static int settings_boot_startup = 0x7f0b01f2;
        public static int settings_show_time = 0x7f0b01fa;
        public static int loading_indicator = 0x7f0b0190;
        public static int time_text = 0x7f0b0235;
        public static int error_text = 0x7f0b00e8;
        public static int epg_root = 0x7f0b00e6;
        public static int epg_card = 0x7f0b00d8;
        public static int epg_channel_name = 0x7f0b00d9;
        public static int epg_logo = 0x7f0b00dd;
        public static int epg_num_fallback = 0x7f0b00e2;
        public static int epg_current_time = 0x7f0b00dc;
        public static int epg_current_programme = 0x7f0b00db;
        public static int epg_progress = 0x7f0b00e5;
        public static int epg_programme_rows = 0x7f0b00e4;
        public static int epg_play_pause_btn = 0x7f0b00e3;
        public static int epg_container = 0x7f0b00da;
        public static int epg_next_programme = 0x7f0b00e1;
        public static int epg_media_time_row = 0x7f0b00df;
        public static int epg_media_current_time = 0x7f0b00de;
        public static int epg_media_total_time = 0x7f0b00e0;
        private id() {}
    }

    public static final class string {
        public static int website = 0x7f1200ad;
        public static int version_update = 0x7f1200a8;
        public static int version_next_time = 0x7f1200a7;
        public static int playback_failed = 0x7f120096;
        public static int app_name = 0x7f12001d;
        public static int version_new_found = 0x7f1200a6;
        public static int no_epg_info = 0x7f120092;
        public static int decode_failed = 0x7f120031;
        public static int video_source_failed = 0x7f1200ac;
        public static int updating_please_wait = 0x7f1200a0;
        public static int default_channel = 0x7f120032;
        public static int cannot_open_url = 0x7f120029;
        public static int check_version_already_new = 0x7f12002d;
        public static int unsupported_format = 0x7f12009f;
        public static int network_connection_failed = 0x7f120091;
        public static int version_will_auto_install = 0x7f1200aa;
        public static int show_channel_num = 0x7f12009b;
        public static int version_update_now = 0x7f1200a9;
        public static int show_time = 0x7f12009c;
        public static int server_error = 0x7f120099;
        public static int setting_success = 0x7f12009a;
        public static int play_error = 0x7f120095;
        public static int av_track_error = 0x7f12001f;
        public static int invalid_channel = 0x7f12006a;
        public static int no_playable_url = 0x7f120093;
        public static int close = 0x7f120030;
        public static int version_download_fail = 0x7f1200a4;
        public static int boot_startup = 0x7f120020;
        public static int usage_guide_title = 0x7f1200a2;
        public static int channel_request_error = 0x7f12002a;
        public static int download_cancelled = 0x7f120033;
        public static int video_format_error = 0x7f1200ab;
        public static int channel_update_success = 0x7f12002c;
        public static int channel_reversal = 0x7f12002b;
        public static int app_exit = 0x7f12001c;
        public static int check_version_restart = 0x7f12002f;
        public static int app_version = 0x7f12001e;
        public static int version_downloading = 0x7f1200a5;
        public static int epg_error = 0x7f120034;
        public static int press_again_to_exit = 0x7f120097;
        public static int usage_guide_remote = 0x7f1200a1;
        public static int cancel = 0x7f120028;
        public static int ungrouped = 0x7f12009e;
        public static int check_version_fail = 0x7f12002e;
        public static int usage_guide_touch = 0x7f1200a3;
        private string() {}
    }

    public static final class color {
        public static int white = 0x7f0600ab;
        public static int text_primary = 0x7f0600a6;
        public static int menu_background = 0x7f060089;
        public static int channel_title = 0x7f06002e;
        public static int epg_next_text = 0x7f060034;
        public static int item_bg = 0x7f060047;
        public static int selected_bg = 0x7f06009c;
        public static int info_background = 0x7f060046;
        public static int divider = 0x7f060033;
        public static int group_selected_bg = 0x7f060043;
        public static int black = 0x7f060022;
        public static int text_secondary = 0x7f0600a7;
        public static int menu_focus_background = 0x7f06008a;
        public static int setting_bg = 0x7f06009d;
        public static int settings_button_tint = 0x7f06009e;
        public static int text_focus = 0x7f0600a5;
        public static int epg_text = 0x7f060035;
        public static int focus = 0x7f060040;
        public static int title_text = 0x7f0600a8;
        public static int blur = 0x7f060023;
        public static int accent = 0x7f060019;
        private color() {}
    }

    public static final class xml {
        public static int network_security_config = 0x7f160001;
        public static int file_paths = 0x7f160000;
        private xml() {}
    }

    public static final class style {
        public static int Theme_PJYTV = 0x7f130152;
        private style() {}
    }
}

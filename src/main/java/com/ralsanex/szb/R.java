package com.ralsanex.szb;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2131099688;
        public static final int colorAccent = 2131099704;
        public static final int colorPrimary = 2131099705;
        public static final int colorPrimaryDark = 2131099706;
        public static final int pldroid_streaming_red = 2131099934;
        public static final int pldroid_streaming_white = 2131099935;
        public static final int pldroid_streaming_yellow = 2131099936;
        public static final int white = 2131100138;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165267;
        public static final int activity_vertical_margin = 2131165268;
        public static final int pldroid_streaming_activity_horizontal_margin = 2131165554;
        public static final int pldroid_streaming_activity_vertical_margin = 2131165555;
        public static final int pldroid_streaming_item_padding = 2131165556;
        public static final int pldroid_streaming_red_circle_padding = 2131165557;
        public static final int pldroid_streaming_red_square_padding = 2131165558;
        public static final int pldroid_streaming_ring_size = 2131165559;
        public static final int pldroid_streaming_ring_width = 2131165560;
        public static final int pldroid_streaming_square_corner_radius = 2131165561;
        public static final int pldroid_streaming_streaming_status_padding = 2131165562;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int circle_black = 2131230856;
        public static final int circle_white = 2131230857;
        public static final int login_state_choice_background = 2131231011;
        public static final int logo_wait = 2131231012;
        public static final int red_circle = 2131231521;
        public static final int red_square = 2131231523;
        public static final int shutter_button = 2131231635;
        public static final int shutter_button_default = 2131231636;
        public static final int shutter_button_pressed = 2131231637;
        public static final int white_ring = 2131231883;

        private drawable() {
        }
    }

    public static final class id {
        public static final int camera_button_holder = 2131296497;
        public static final int camera_switch_btn = 2131296499;
        public static final int fb_btn = 2131296772;
        public static final int iv_bg = 2131297170;
        public static final int iv_stuck_logo = 2131297255;
        public static final int log_info = 2131297491;
        public static final int mute_btn = 2131297636;
        public static final int orientation_btn = 2131297671;
        public static final int stream_status = 2131298279;
        public static final int toggleRecording_button = 2131298361;
        public static final int torch_btn = 2131298399;
        public static final int tv_stuck_loading = 2131298743;
        public static final int wait_stuck_loading = 2131298881;

        private id() {
        }
    }

    public static final class layout {
        public static final int camera_button_holder = 2131492989;
        public static final int camera_button_holder_port = 2131492990;
        public static final int layout_flur_view = 2131493270;
        public static final int layout_stuck_loading_view = 2131493288;

        private layout() {
        }
    }

    public static final class string {
        public static final int N_A = 2131820548;
        public static final int TrackType_audio = 2131820551;
        public static final int TrackType_metadata = 2131820552;
        public static final int TrackType_subtitle = 2131820553;
        public static final int TrackType_timedtext = 2131820554;
        public static final int TrackType_unknown = 2131820555;
        public static final int TrackType_video = 2131820556;
        public static final int VideoView_ar_16_9_fit_parent = 2131820557;
        public static final int VideoView_ar_4_3_fit_parent = 2131820558;
        public static final int VideoView_ar_aspect_fill_parent = 2131820559;
        public static final int VideoView_ar_aspect_fit_parent = 2131820560;
        public static final int VideoView_ar_aspect_wrap_content = 2131820561;
        public static final int VideoView_ar_match_parent = 2131820562;
        public static final int VideoView_error_button = 2131820563;
        public static final int VideoView_error_text_invalid_progressive_playback = 2131820564;
        public static final int VideoView_error_text_unknown = 2131820565;
        public static final int VideoView_player_AndroidMediaPlayer = 2131820566;
        public static final int VideoView_player_IjkExoMediaPlayer = 2131820567;
        public static final int VideoView_player_IjkMediaPlayer = 2131820568;
        public static final int VideoView_player_none = 2131820569;
        public static final int VideoView_render_none = 2131820570;
        public static final int VideoView_render_surface_view = 2131820571;
        public static final int VideoView_render_texture_view = 2131820572;
        public static final int a_cache = 2131820573;
        public static final int action_settings = 2131820601;
        public static final int app_name = 2131820626;
        public static final int bit_rate = 2131820629;
        public static final int cd_btn_camera_switcher = 2131820635;
        public static final int cd_btn_capture = 2131820636;
        public static final int cd_btn_ext_cap = 2131820637;
        public static final int cd_btn_fb = 2131820638;
        public static final int cd_btn_hw_codec = 2131820639;
        public static final int cd_btn_mute = 2131820640;
        public static final int cd_btn_orientation = 2131820641;
        public static final int cd_btn_pure_audio = 2131820642;
        public static final int cd_btn_screen_recorder = 2131820643;
        public static final int cd_btn_sw_codec = 2131820644;
        public static final int cd_btn_torch = 2131820645;
        public static final int cd_encoding_mirror = 2131820646;
        public static final int cd_et_input_method = 2131820647;
        public static final int cd_et_input_url = 2131820648;
        public static final int cd_preview_mirror = 2131820649;
        public static final int cd_shutter_button = 2131820650;
        public static final int cd_tv_log_info = 2131820651;
        public static final int cd_tv_stream_status = 2131820652;
        public static final int cd_tv_streaming_state_hint = 2131820653;
        public static final int cd_tv_version_info = 2131820654;
        public static final int close = 2131820660;
        public static final int exit = 2131820665;
        public static final int ext_cap_streaming_txt = 2131820667;
        public static final int flash_light_off = 2131820677;
        public static final int flash_light_on = 2131820678;
        public static final int fps = 2131820679;
        public static final int hw_codec_camera_streaming_txt = 2131820712;
        public static final int ijkplayer_dummy = 2131820714;
        public static final int load_cost = 2131820870;
        public static final int media_information = 2131820875;
        public static final int mi__selected_audio_track = 2131820876;
        public static final int mi__selected_subtitle_track = 2131820877;
        public static final int mi__selected_video_track = 2131820878;
        public static final int mi_bit_rate = 2131820879;
        public static final int mi_channels = 2131820880;
        public static final int mi_codec = 2131820881;
        public static final int mi_frame_rate = 2131820882;
        public static final int mi_language = 2131820883;
        public static final int mi_length = 2131820884;
        public static final int mi_media = 2131820885;
        public static final int mi_pixel_format = 2131820886;
        public static final int mi_player = 2131820887;
        public static final int mi_profile_level = 2131820888;
        public static final int mi_resolution = 2131820889;
        public static final int mi_sample_rate = 2131820890;
        public static final int mi_stream_fmt1 = 2131820891;
        public static final int mi_type = 2131820892;
        public static final int pure_audio_streaming_txt = 2131820997;
        public static final int recent = 2131821480;
        public static final int sample = 2131821481;
        public static final int screen_recorder_streaming_txt = 2131821482;
        public static final int seek_cost = 2131821484;
        public static final int seek_load_cost = 2131821485;
        public static final int settings = 2131821486;
        public static final int show_info = 2131821487;
        public static final int start = 2131821488;
        public static final int string_state_con_timeout = 2131821490;
        public static final int string_state_connecting = 2131821491;
        public static final int string_state_netblocking = 2131821492;
        public static final int string_state_preparing = 2131821493;
        public static final int string_state_ready = 2131821494;
        public static final int string_state_streaming = 2131821495;
        public static final int sw_codec_camera_streaming_txt = 2131821496;
        public static final int tcp_speed = 2131821498;
        public static final int title_activity_audio_streaming = 2131821502;
        public static final int toggle_player = 2131821503;
        public static final int toggle_ratio = 2131821504;
        public static final int toggle_render = 2131821505;
        public static final int tracks = 2131821507;
        public static final int v_cache = 2131821548;
        public static final int vdec = 2131821549;

        private string() {
        }
    }
}

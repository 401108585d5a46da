/*
 * Maps names to distinct int constants in the same form as Dimens in this package. The values rise
 * strictly from 2131427328 to 2131427397 in name order, and no two are equal. As compile-time
 * constants they are inlined into readers, which see a change only after recompiling. Gaps in the
 * sequence mean no value can be derived from a neighbour.
 */
package app.res.config;

public final class Integers {

    public static final int abc_config_activityDefaultDur = 2131427328;
    public static final int abc_config_activityShortDur = 2131427329;
    public static final int adult_min_age = 2131427330;
    public static final int animated_progress_duration = 2131427331;
    public static final int animated_progress_duration_quarter = 2131427332;
    public static final int app_bar_elevation_anim_duration = 2131427333;
    /**
     * The nine aspect_ratio_ names take 2131427334 to 2131427342 in character-code order.
     * aspect_ratio_1_1 follows aspect_ratio_19_10 because '_' (95) sorts above '9' (57), and the
     * numbers in a name are not carried in its value.
     */
    public static final int aspect_ratio_16_9 = 2131427334;
    public static final int aspect_ratio_19_10 = 2131427335;
    public static final int aspect_ratio_1_1 = 2131427336;
    public static final int aspect_ratio_24_1 = 2131427337;
    public static final int aspect_ratio_27_10 = 2131427338;
    public static final int aspect_ratio_27_40 = 2131427339;
    public static final int aspect_ratio_2_3 = 2131427340;
    public static final int aspect_ratio_3_4 = 2131427341;
    public static final int aspect_ratio_4_3 = 2131427342;
    /**
     * The value 2131427343 is skipped before this field, so it is not aspect_ratio_4_3 plus one.
     */
    public static final int blocking_request_timeout_ms = 2131427344;
    public static final int bottom_sheet_slide_duration = 2131427345;
    public static final int cancel_button_image_alpha = 2131427346;
    public static final int channels_on_screen = 2131427348;
    public static final int collection_items_loading_limit = 2131427349;
    public static final int config_tooltipAnimTime = 2131427350;
    public static final int default_content_storage_time = 2131427351;
    public static final int design_snackbar_text_max_lines = 2131427353;
    public static final int design_tab_indicator_anim_duration_ms = 2131427354;
    public static final int device_id_version = 2131427355;
    public static final int epg_page_days_backward = 2131427356;
    public static final int epg_page_days_forward = 2131427357;
    public static final int google_play_services_version = 2131427363;
    public static final int hide_password_duration = 2131427364;
    public static final int hud_padding_to_display_width_ratio = 2131427365;
    public static final int hud_width_to_display_width_ratio = 2131427366;
    public static final int image_fade_duration = 2131427368;
    public static final int login_min_length = 2131427370;
    public static final int min_watch_seconds_to_count = 2131427371;
    public static final int min_watch_seconds_to_notify = 2131427372;
    public static final int mtrl_btn_anim_delay_ms = 2131427377;
    public static final int mtrl_btn_anim_duration_ms = 2131427378;
    public static final int mtrl_chip_anim_duration = 2131427379;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131427380;
    public static final int news_limit = 2131427381;
    public static final int password_min_length = 2131427383;
    public static final int recommendation_channel_items_limit = 2131427388;
    public static final int required_launch_count = 2131427390;
    public static final int required_watch_count = 2131427391;
    public static final int security_code_max_length = 2131427393;
    public static final int show_password_duration = 2131427394;
    public static final int skip_welcome_from_screen_id = 2131427395;
    public static final int status_bar_notification_info_maxnum = 2131427396;
    /**
     * The last value, 2131427397, lies 16056250 below Integer.MAX_VALUE, so adding more than that
     * to it overflows an int.
     */
    public static final int try_count_before_offline = 2131427397;

}

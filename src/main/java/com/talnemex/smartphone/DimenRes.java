/*
 * Holds 74 int constants with consecutive, gap-free values from 2131427328 to 2131427401, assigned
 * in the ASCII order of their names. The constant at zero-based position k therefore equals
 * 2131427328 + k. Being compile-time constants, their values are copied into any class that reads
 * them.
 */
package com.talnemex.smartphone;

public final class DimenRes {
  /**
   * Position zero takes the base value 2131427328, and adult_min_age two lines later takes
   * 2131427330.
   */
  public static final int abc_config_activityDefaultDur = 2131427328;

  public static final int abc_config_activityShortDur = 2131427329;

  public static final int adult_min_age = 2131427330;

  public static final int animated_progress_duration = 2131427331;

  public static final int animated_progress_duration_quarter = 2131427332;

  public static final int app_bar_elevation_anim_duration = 2131427333;

  /**
   * These names sort character by character, not numerically. 16_9, 19_10 and 1_1 follow each
   * other because digits come before the underscore in ASCII, so 1_1 gets 2131427336 after 19_10
   * at 2131427335.
   */
  public static final int aspect_ratio_16_9 = 2131427334;

  public static final int aspect_ratio_19_10 = 2131427335;

  public static final int aspect_ratio_1_1 = 2131427336;

  public static final int aspect_ratio_24_1 = 2131427337;

  public static final int aspect_ratio_27_10 = 2131427338;

  public static final int aspect_ratio_27_40 = 2131427339;

  /**
   * aspect_ratio_2_3 follows 27_40 for the same reason, at 2131427340, one above 27_40's
   * 2131427339.
   */
  public static final int aspect_ratio_2_3 = 2131427340;

  public static final int aspect_ratio_3_4 = 2131427341;

  public static final int aspect_ratio_4_3 = 2131427342;

  public static final int banner_aspect_ratio = 2131427343;

  public static final int blocking_request_timeout_ms = 2131427344;

  public static final int bottom_sheet_slide_duration = 2131427345;

  public static final int cancel_button_image_alpha = 2131427346;

  public static final int cast_libraries_material_featurehighlight_pulse_base_alpha = 2131427347;

  public static final int channels_on_screen = 2131427348;

  public static final int collection_items_loading_limit = 2131427349;

  public static final int config_tooltipAnimTime = 2131427350;

  public static final int default_content_storage_time = 2131427351;

  public static final int default_grid_column_count = 2131427352;

  public static final int design_snackbar_text_max_lines = 2131427353;

  public static final int design_tab_indicator_anim_duration_ms = 2131427354;

  /**
   * device_id_version sits at position 27, so its value is 2131427328 + 27 = 2131427355.
   */
  public static final int device_id_version = 2131427355;

  public static final int epg_page_days_backward = 2131427356;

  public static final int epg_page_days_forward = 2131427357;

  public static final int epg_page_width = 2131427358;

  public static final int event_aspect_ratio = 2131427359;

  public static final int event_toolbar_scroll_percent = 2131427360;

  public static final int feature_layout_weight = 2131427361;

  public static final int feature_text_weight = 2131427362;

  public static final int google_play_services_version = 2131427363;

  public static final int hide_password_duration = 2131427364;

  public static final int hud_padding_to_display_width_ratio = 2131427365;

  public static final int hud_width_to_display_width_ratio = 2131427366;

  public static final int icon_span_count = 2131427367;

  public static final int image_fade_duration = 2131427368;

  public static final int is_hi_end_device = 2131427369;

  /**
   * login_min_length is 2131427370 and password_min_length is 2131427383, 13 apart because twelve
   * constants sort between them.
   */
  public static final int login_min_length = 2131427370;

  public static final int min_watch_seconds_to_count = 2131427371;

  public static final int min_watch_seconds_to_notify = 2131427372;

  public static final int mr_controller_volume_group_list_animation_duration_ms = 2131427373;

  public static final int mr_controller_volume_group_list_fade_in_duration_ms = 2131427374;

  public static final int mr_controller_volume_group_list_fade_out_duration_ms = 2131427375;

  public static final int mr_update_routes_delay_ms = 2131427376;

  public static final int mtrl_btn_anim_delay_ms = 2131427377;

  public static final int mtrl_btn_anim_duration_ms = 2131427378;

  public static final int mtrl_chip_anim_duration = 2131427379;

  public static final int mtrl_tab_indicator_anim_duration_ms = 2131427380;

  public static final int news_limit = 2131427381;

  public static final int next_episode_aspect_ratio = 2131427382;

  public static final int password_min_length = 2131427383;

  /**
   * poster_span_count comes before posters_grid_column_count because the underscore after "poster"
   * sorts before the letter s, giving 2131427384 and 2131427385.
   */
  public static final int poster_span_count = 2131427384;

  public static final int posters_grid_column_count = 2131427385;

  public static final int preview_span_count = 2131427386;

  public static final int profile_field_max_characters = 2131427387;

  public static final int recommendation_channel_items_limit = 2131427388;

  public static final int recommended_movies_in_details_ar = 2131427389;

  public static final int required_launch_count = 2131427390;

  public static final int required_watch_count = 2131427391;

  public static final int search_results_on_first_page = 2131427392;

  public static final int security_code_max_length = 2131427393;

  public static final int show_password_duration = 2131427394;

  public static final int skip_welcome_from_screen_id = 2131427395;

  public static final int status_bar_notification_info_maxnum = 2131427396;

  public static final int try_count_before_offline = 2131427397;

  public static final int tv_epg_content_weight = 2131427398;

  public static final int tv_epg_image_weight = 2131427399;

  public static final int tv_epg_item_content_weight = 2131427400;

  /**
   * The last constant, at position 73, holds the top value 2131427401.
   */
  public static final int tv_epg_item_image_weight = 2131427401;
}

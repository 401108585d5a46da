/*
 * Holds a flat table of named int constants and nothing else: no methods and no state that changes
 * after the class is initialized. Most fields get their value at the declaration, which makes them
 * compile-time constants that javac copies as literals into every class that reads them. Twenty
 * are blank finals that get their values once in the static initializer at the bottom, so reads of
 * those are run-time field loads that first trigger initialization of the class. Names are
 * declared in ASCII order, and the values are distinct and rise in that same order, mostly in
 * steps of one.
 */
package com.talnemex.smartphone;

/**
 * Declared final, so it cannot be subclassed; with no constructor written, Java supplies a public
 * no-argument one, but an instance would carry no data of its own because every member is static,
 * so callers read the constants through the class name.
 */
final public class Dimen {
    /**
     * First entry and lowest value in the table. From here down to
     * abc_text_size_title_material_toolbar, each value is exactly one more than the one above, so
     * 2131165184 here and 2131165262 there bracket 79 consecutive values. Because this is a
     * constant variable, code compiled against it holds the number itself rather than a field
     * read, and that code must be recompiled to see any change made here.
     */
    public static final int abc_action_bar_content_inset_material = 2131165184;
    public static final int abc_action_bar_content_inset_with_nav = 2131165185;
    public static final int abc_action_bar_default_height = 2131165186;
    public static final int abc_action_bar_default_height_material = 2131165187;
    public static final int abc_action_bar_default_padding_end_material = 2131165188;
    public static final int abc_action_bar_default_padding_start_material = 2131165189;
    public static final int abc_action_bar_elevation_material = 2131165190;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165191;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165192;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165193;
    public static final int abc_action_bar_stacked_max_height = 2131165194;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165195;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;
    public static final int abc_action_button_min_height_material = 2131165198;
    public static final int abc_action_button_min_width_material = 2131165199;
    public static final int abc_action_button_min_width_overflow_material = 2131165200;
    public static final int abc_alert_dialog_button_bar_height = 2131165201;
    public static final int abc_alert_dialog_button_dimen = 2131165202;
    public static final int abc_button_inset_horizontal_material = 2131165203;
    public static final int abc_button_inset_vertical_material = 2131165204;
    public static final int abc_button_padding_horizontal_material = 2131165205;
    public static final int abc_button_padding_vertical_material = 2131165206;
    public static final int abc_cascading_menus_min_smallest_width = 2131165207;
    public static final int abc_config_prefDialogWidth = 2131165208;
    public static final int abc_control_corner_material = 2131165209;
    public static final int abc_control_inset_material = 2131165210;
    public static final int abc_control_padding_material = 2131165211;
    public static final int abc_dialog_corner_radius_material = 2131165212;
    public static final int abc_dialog_fixed_height_major = 2131165213;
    public static final int abc_dialog_fixed_height_minor = 2131165214;
    public static final int abc_dialog_fixed_width_major = 2131165215;
    public static final int abc_dialog_fixed_width_minor = 2131165216;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165217;
    public static final int abc_dialog_list_padding_top_no_title = 2131165218;
    public static final int abc_dialog_min_width_major = 2131165219;
    public static final int abc_dialog_min_width_minor = 2131165220;
    public static final int abc_dialog_padding_material = 2131165221;
    public static final int abc_dialog_padding_top_material = 2131165222;
    public static final int abc_dialog_title_divider_material = 2131165223;
    public static final int abc_disabled_alpha_material_dark = 2131165224;
    public static final int abc_disabled_alpha_material_light = 2131165225;
    public static final int abc_dropdownitem_icon_width = 2131165226;
    public static final int abc_dropdownitem_text_padding_left = 2131165227;
    public static final int abc_dropdownitem_text_padding_right = 2131165228;
    public static final int abc_edit_text_inset_bottom_material = 2131165229;
    public static final int abc_edit_text_inset_horizontal_material = 2131165230;
    public static final int abc_edit_text_inset_top_material = 2131165231;
    public static final int abc_floating_window_z = 2131165232;
    public static final int abc_list_item_height_large_material = 2131165233;
    public static final int abc_list_item_height_material = 2131165234;
    public static final int abc_list_item_height_small_material = 2131165235;
    public static final int abc_list_item_padding_horizontal_material = 2131165236;
    public static final int abc_panel_menu_list_width = 2131165237;
    public static final int abc_progress_bar_height_material = 2131165238;
    public static final int abc_search_view_preferred_height = 2131165239;
    public static final int abc_search_view_preferred_width = 2131165240;
    public static final int abc_seekbar_track_background_height_material = 2131165241;
    public static final int abc_seekbar_track_progress_height_material = 2131165242;
    public static final int abc_select_dialog_padding_start_material = 2131165243;
    public static final int abc_switch_padding = 2131165244;
    public static final int abc_text_size_body_1_material = 2131165245;
    public static final int abc_text_size_body_2_material = 2131165246;
    public static final int abc_text_size_button_material = 2131165247;
    public static final int abc_text_size_caption_material = 2131165248;
    public static final int abc_text_size_display_1_material = 2131165249;
    public static final int abc_text_size_display_2_material = 2131165250;
    public static final int abc_text_size_display_3_material = 2131165251;
    public static final int abc_text_size_display_4_material = 2131165252;
    public static final int abc_text_size_headline_material = 2131165253;
    public static final int abc_text_size_large_material = 2131165254;
    public static final int abc_text_size_medium_material = 2131165255;
    public static final int abc_text_size_menu_header_material = 2131165256;
    public static final int abc_text_size_menu_material = 2131165257;
    public static final int abc_text_size_small_material = 2131165258;
    public static final int abc_text_size_subhead_material = 2131165259;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165260;
    public static final int abc_text_size_title_material = 2131165261;
    public static final int abc_text_size_title_material_toolbar = 2131165262;
    /**
     * ad_progress_height and ad_text_size continue the step-of-one run straight after the abc_
     * block, at 2131165263 and 2131165264, so the numbering follows the ASCII order of the names
     * across prefixes rather than restarting for each prefix.
     */
    public static final int ad_progress_height = 2131165263;
    public static final int ad_text_size = 2131165264;
    /**
     * Blank final: unlike most entries around it, it has no initializer here and receives
     * 2131165265 in the static block below, so it is not a compile-time constant. Other classes
     * read it at run time, which forces this class to initialize first, and it cannot serve as a
     * switch case label or an annotation element value. The compiler requires the static block to
     * assign it exactly once; leaving out or doubling that assignment is a compile error.
     */
    public static final int audio_player_collapsed_size;
    /**
     * Also a blank final, set to 2131165266 in the static block. There it is assigned before
     * audio_player_collapsed_size even though it is declared after it; this has no effect because
     * neither assignment reads another field.
     */
    public static final int audio_player_controls_margin;
    /**
     * Initialized at the declaration again; its value 2131165267 follows the two blank finals
     * above, so the numbering runs through both kinds of field unchanged: 2131165264, 2131165265,
     * 2131165266, 2131165267.
     */
    public static final int bandwidth_items_width = 2131165267;
    public static final int bandwidth_progress_stroke_width = 2131165268;
    public static final int bandwidth_total_width = 2131165269;
    /**
     * Here the step is three, not one: bandwidth_total_width is 2131165269 and this field is
     * 2131165272. No field's value can be worked out by adding a fixed offset to a neighbour's.
     */
    public static final int banner_image_height = 2131165272;
    public static final int bookmark_icon_size = 2131165273;
    public static final int border_width_hidden_when_elevation_available = 2131165274;
    public static final int browser_actions_context_menu_max_width = 2131165275;
    public static final int browser_actions_context_menu_min_padding = 2131165276;
    public static final int card_corners_radius = 2131165277;
    public static final int cardview_compat_inset_shadow = 2131165278;
    public static final int cardview_default_elevation = 2131165279;
    public static final int cardview_default_radius = 2131165280;
    /**
     * The cast_ entries take the unbroken run from 2131165281 here to 2131165316 at
     * cast_tracks_chooser_dialog_row_text_size, 36 values, all initialized at the declaration.
     */
    public static final int cast_expanded_controller_ad_background_layout_height = 2131165281;
    public static final int cast_expanded_controller_ad_background_layout_width = 2131165282;
    public static final int cast_expanded_controller_ad_container_layout_height = 2131165283;
    public static final int cast_expanded_controller_ad_label_layout_height = 2131165284;
    public static final int cast_expanded_controller_ad_layout_height = 2131165285;
    public static final int cast_expanded_controller_ad_layout_width = 2131165286;
    public static final int cast_expanded_controller_control_button_margin = 2131165287;
    public static final int cast_expanded_controller_control_toolbar_min_height = 2131165288;
    public static final int cast_expanded_controller_margin_between_seek_bar_and_control_buttons = 2131165289;
    public static final int cast_expanded_controller_margin_between_status_text_and_seek_bar = 2131165290;
    public static final int cast_expanded_controller_seekbar_disabled_alpha = 2131165291;
    public static final int cast_intro_overlay_button_margin_bottom = 2131165292;
    public static final int cast_intro_overlay_focus_radius = 2131165293;
    public static final int cast_intro_overlay_title_margin_top = 2131165294;
    public static final int cast_libraries_material_featurehighlight_center_horizontal_offset = 2131165295;
    public static final int cast_libraries_material_featurehighlight_center_threshold = 2131165296;
    public static final int cast_libraries_material_featurehighlight_inner_margin = 2131165297;
    public static final int cast_libraries_material_featurehighlight_inner_radius = 2131165298;
    public static final int cast_libraries_material_featurehighlight_outer_padding = 2131165299;
    public static final int cast_libraries_material_featurehighlight_text_body_size = 2131165300;
    public static final int cast_libraries_material_featurehighlight_text_header_size = 2131165301;
    public static final int cast_libraries_material_featurehighlight_text_horizontal_margin = 2131165302;
    public static final int cast_libraries_material_featurehighlight_text_horizontal_offset = 2131165303;
    public static final int cast_libraries_material_featurehighlight_text_max_width = 2131165304;
    public static final int cast_libraries_material_featurehighlight_text_vertical_space = 2131165305;
    public static final int cast_mini_controller_control_button_margin = 2131165306;
    public static final int cast_mini_controller_icon_height = 2131165307;
    public static final int cast_mini_controller_icon_width = 2131165308;
    public static final int cast_notification_image_size = 2131165309;
    public static final int cast_seek_bar_ad_break_radius = 2131165310;
    public static final int cast_seek_bar_minimum_height = 2131165311;
    public static final int cast_seek_bar_minimum_width = 2131165312;
    public static final int cast_seek_bar_progress_height = 2131165313;
    public static final int cast_seek_bar_thumb_size = 2131165314;
    public static final int cast_tracks_chooser_dialog_no_message_text_size = 2131165315;
    public static final int cast_tracks_chooser_dialog_row_text_size = 2131165316;
    /**
     * Blank final whose value 2131165317 comes from the static block and fits between
     * cast_tracks_chooser_dialog_row_text_size at 2131165316 and channel_logo_description_width at
     * 2131165318.
     */
    public static final int central_control_button_size;
    public static final int channel_logo_description_width = 2131165318;
    public static final int chip_corner_radius = 2131165319;
    public static final int chip_height = 2131165320;
    public static final int chip_spacing_horizontal = 2131165321;
    public static final int chip_spacing_vertical = 2131165322;
    public static final int chip_text_size = 2131165323;
    public static final int chips_item_height = 2131165324;
    public static final int chips_tab_horizontal_padding = 2131165325;
    public static final int chips_tab_layout_margin_vertical = 2131165326;
    public static final int chips_tab_margin_left = 2131165327;
    public static final int chips_tab_vertical_padding = 2131165328;
    public static final int compat_button_inset_horizontal_material = 2131165329;
    public static final int compat_button_inset_vertical_material = 2131165330;
    public static final int compat_button_padding_horizontal_material = 2131165331;
    public static final int compat_button_padding_vertical_material = 2131165332;
    public static final int compat_control_corner_material = 2131165333;
    public static final int compat_notification_large_icon_max_height = 2131165334;
    public static final int compat_notification_large_icon_max_width = 2131165335;
    public static final int competition_event_height = 2131165336;
    public static final int competition_table_score_width = 2131165337;
    public static final int content_entry_medium_size = 2131165338;
    public static final int default_channel_item_height = 2131165339;
    public static final int default_channel_small_preview_width = 2131165340;
    public static final int default_gap = 2131165341;
    /**
     * The default_item_padding family mixes the two kinds of field. default_item_padding and
     * default_item_padding_3x are blank finals set in the static block to 2131165342 and
     * 2131165344. default_item_padding_2x and default_item_padding_and_half carry their values
     * inline, 2131165343 and 2131165345, so only that inline pair can appear where Java demands a
     * constant expression.
     */
    public static final int default_item_padding;
    public static final int default_item_padding_2x = 2131165343;
    public static final int default_item_padding_3x;
    public static final int default_item_padding_and_half = 2131165345;
    public static final int default_separator_height = 2131165346;
    /**
     * default_textview_padding is a blank final assigned 2131165347 below, while the next field,
     * default_textview_padding_minus, is a constant variable at 2131165348. A switch elsewhere
     * could use only the second one as a case label.
     */
    public static final int default_textview_padding;
    public static final int default_textview_padding_minus = 2131165348;
    /**
     * The design_ entries run without a break from 2131165349 here to 2131165392 at
     * design_textinput_caption_translate_y: 44 values in declaration order, all initialized at the
     * declaration.
     */
    public static final int design_appbar_elevation = 2131165349;
    public static final int design_bottom_navigation_active_item_max_width = 2131165350;
    public static final int design_bottom_navigation_active_item_min_width = 2131165351;
    public static final int design_bottom_navigation_active_text_size = 2131165352;
    public static final int design_bottom_navigation_elevation = 2131165353;
    public static final int design_bottom_navigation_height = 2131165354;
    public static final int design_bottom_navigation_icon_size = 2131165355;
    public static final int design_bottom_navigation_item_max_width = 2131165356;
    public static final int design_bottom_navigation_item_min_width = 2131165357;
    public static final int design_bottom_navigation_margin = 2131165358;
    public static final int design_bottom_navigation_shadow_height = 2131165359;
    public static final int design_bottom_navigation_text_size = 2131165360;
    public static final int design_bottom_sheet_modal_elevation = 2131165361;
    public static final int design_bottom_sheet_peek_height_min = 2131165362;
    public static final int design_fab_border_width = 2131165363;
    public static final int design_fab_elevation = 2131165364;
    public static final int design_fab_image_size = 2131165365;
    public static final int design_fab_size_mini = 2131165366;
    public static final int design_fab_size_normal = 2131165367;
    public static final int design_fab_translation_z_hovered_focused = 2131165368;
    public static final int design_fab_translation_z_pressed = 2131165369;
    public static final int design_navigation_elevation = 2131165370;
    public static final int design_navigation_icon_padding = 2131165371;
    public static final int design_navigation_icon_size = 2131165372;
    public static final int design_navigation_item_horizontal_padding = 2131165373;
    public static final int design_navigation_item_icon_padding = 2131165374;
    public static final int design_navigation_max_width = 2131165375;
    public static final int design_navigation_padding_bottom = 2131165376;
    public static final int design_navigation_separator_vertical_padding = 2131165377;
    public static final int design_snackbar_action_inline_max_width = 2131165378;
    public static final int design_snackbar_background_corner_radius = 2131165379;
    public static final int design_snackbar_elevation = 2131165380;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165381;
    public static final int design_snackbar_max_width = 2131165382;
    public static final int design_snackbar_min_width = 2131165383;
    public static final int design_snackbar_padding_horizontal = 2131165384;
    public static final int design_snackbar_padding_vertical = 2131165385;
    public static final int design_snackbar_padding_vertical_2lines = 2131165386;
    public static final int design_snackbar_text_size = 2131165387;
    public static final int design_tab_max_width = 2131165388;
    public static final int design_tab_scrollable_min_width = 2131165389;
    public static final int design_tab_text_size = 2131165390;
    public static final int design_tab_text_size_2line = 2131165391;
    public static final int design_textinput_caption_translate_y = 2131165392;
    public static final int details_page_margin = 2131165393;
    public static final int details_toolbar_elevation = 2131165394;
    /**
     * Another step of three: details_toolbar_elevation above is 2131165394 and this field is
     * 2131165397, the same size of jump as the one before banner_image_height.
     */
    public static final int dialog_min_width_major = 2131165397;
    public static final int disabled_alpha_material_dark = 2131165398;
    public static final int disabled_alpha_material_light = 2131165399;
    public static final int drawer_header_height = 2131165400;
    public static final int epg_days_separator_margin = 2131165401;
    /**
     * Both epg_time_min_width fields are blank finals. The static block assigns them 2131165402
     * and 2131165403 in the same order as they are declared; their inline neighbours are
     * epg_days_separator_margin at 2131165401 and episode_next_image_width at 2131165404.
     */
    public static final int epg_time_min_width_12hr;
    public static final int epg_time_min_width_24hr;
    public static final int episode_next_image_width = 2131165404;
    public static final int episode_next_width = 2131165405;
    public static final int expandable_layout_collapsed_height = 2131165406;
    public static final int fastscroll_default_thickness = 2131165407;
    public static final int fastscroll_margin = 2131165408;
    public static final int fastscroll_minimum_range = 2131165409;
    public static final int favorite_star_channel_logo_margin = 2131165410;
    public static final int favorite_star_logo_size = 2131165411;
    public static final int feature_bottom_elements_padding = 2131165412;
    public static final int feature_dot_active_radius = 2131165413;
    public static final int feature_dot_normal_radius = 2131165414;
    public static final int feature_max_height = 2131165415;
    public static final int feature_max_width = 2131165416;
    public static final int feature_text_size = 2131165417;
    public static final int feature_title_margin = 2131165418;
    public static final int feature_title_size = 2131165419;
    public static final int filter_item_min_width = 2131165420;
    public static final int filter_selected_title_text_size = 2131165421;
    public static final int filter_selected_value_text_size = 2131165422;
    public static final int filter_title_text_size = 2131165423;
    public static final int flag_height = 2131165424;
    public static final int flag_height_small = 2131165425;
    public static final int flag_width = 2131165426;
    public static final int flag_width_small = 2131165427;
    public static final int global_font_line_spacing_extra = 2131165428;
    public static final int guided_screen_actions_width = 2131165429;
    public static final int guidedactions_elevation = 2131165430;
    public static final int header_avatar_size = 2131165431;
    public static final int highlight_alpha_material_colored = 2131165432;
    public static final int highlight_alpha_material_dark = 2131165433;
    public static final int highlight_alpha_material_light = 2131165434;
    public static final int hint_alpha_material_dark = 2131165435;
    public static final int hint_alpha_material_light = 2131165436;
    public static final int hint_pressed_alpha_material_dark = 2131165437;
    public static final int hint_pressed_alpha_material_light = 2131165438;
    public static final int indicator_circle_size = 2131165439;
    public static final int indicator_height = 2131165440;
    /**
     * item_padding is a blank final set to 2131165441. The three item_touch_helper fields after it
     * are constant variables from 2131165442 to 2131165444, so reading item_padding from another
     * class is a run-time field access, while reading those three compiles to a literal.
     */
    public static final int item_padding;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165442;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165443;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165444;
    public static final int language_items_width = 2131165445;
    public static final int large_progress_indicator_size = 2131165446;
    /**
     * list_divider_size gets 2131165447 in the static block, where its assignment comes after the
     * text_ fields even though it is declared before them. Order inside that block does not change
     * any value, because each statement there stores a literal.
     */
    public static final int list_divider_size;
    public static final int login_registration_text_size = 2131165448;
    public static final int login_social_buttons_size = 2131165449;
    public static final int logo_small_item_padding = 2131165450;
    public static final int margin_big = 2131165451;
    public static final int margin_default = 2131165452;
    public static final int margin_giant = 2131165453;
    public static final int margin_micro = 2131165454;
    public static final int margin_small = 2131165455;
    public static final int margin_tiny = 2131165456;
    /**
     * match_calendar_day_width at 2131165457 and media_info_logo_size at 2131165458 are adjacent
     * blank finals; menu_header_padding below resumes the inline fields at 2131165459.
     */
    public static final int match_calendar_day_width;
    public static final int media_info_logo_size;
    public static final int menu_header_padding = 2131165459;
    public static final int menu_header_top_padding = 2131165460;
    public static final int menu_header_userpic_size = 2131165461;
    /**
     * menu_item_icon_size is a blank final at 2131165462, and the next value,
     * min_channel_tab_width, is 2131165465, a step of three.
     */
    public static final int menu_item_icon_size;
    public static final int min_channel_tab_width = 2131165465;
    public static final int movie_details_action_button_size = 2131165466;
    public static final int mr_controller_volume_group_list_item_height = 2131165467;
    public static final int mr_controller_volume_group_list_item_icon_size = 2131165468;
    public static final int mr_controller_volume_group_list_max_height = 2131165469;
    public static final int mr_controller_volume_group_list_padding_top = 2131165470;
    public static final int mr_dialog_fixed_width_major = 2131165471;
    public static final int mr_dialog_fixed_width_minor = 2131165472;
    /**
     * The mtrl_ entries form an unbroken run from 2131165473 here to 2131165520 at
     * mtrl_toolbar_default_height, 48 values. The field after them,
     * navigation_drawer_border_width, continues the count at 2131165521 but as a blank final.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165473;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165474;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165475;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165476;
    public static final int mtrl_bottomappbar_height = 2131165477;
    public static final int mtrl_btn_corner_radius = 2131165478;
    public static final int mtrl_btn_dialog_btn_min_width = 2131165479;
    public static final int mtrl_btn_disabled_elevation = 2131165480;
    public static final int mtrl_btn_disabled_z = 2131165481;
    public static final int mtrl_btn_elevation = 2131165482;
    public static final int mtrl_btn_focused_z = 2131165483;
    public static final int mtrl_btn_hovered_z = 2131165484;
    public static final int mtrl_btn_icon_btn_padding_left = 2131165485;
    public static final int mtrl_btn_icon_padding = 2131165486;
    public static final int mtrl_btn_inset = 2131165487;
    public static final int mtrl_btn_letter_spacing = 2131165488;
    public static final int mtrl_btn_padding_bottom = 2131165489;
    public static final int mtrl_btn_padding_left = 2131165490;
    public static final int mtrl_btn_padding_right = 2131165491;
    public static final int mtrl_btn_padding_top = 2131165492;
    public static final int mtrl_btn_pressed_z = 2131165493;
    public static final int mtrl_btn_stroke_size = 2131165494;
    public static final int mtrl_btn_text_btn_icon_padding = 2131165495;
    public static final int mtrl_btn_text_btn_padding_left = 2131165496;
    public static final int mtrl_btn_text_btn_padding_right = 2131165497;
    public static final int mtrl_btn_text_size = 2131165498;
    public static final int mtrl_btn_z = 2131165499;
    public static final int mtrl_card_elevation = 2131165500;
    public static final int mtrl_card_spacing = 2131165501;
    public static final int mtrl_chip_pressed_translation_z = 2131165502;
    public static final int mtrl_chip_text_size = 2131165503;
    public static final int mtrl_fab_elevation = 2131165504;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131165505;
    public static final int mtrl_fab_translation_z_pressed = 2131165506;
    public static final int mtrl_navigation_elevation = 2131165507;
    public static final int mtrl_navigation_item_horizontal_padding = 2131165508;
    public static final int mtrl_navigation_item_icon_padding = 2131165509;
    public static final int mtrl_snackbar_background_corner_radius = 2131165510;
    public static final int mtrl_snackbar_margin = 2131165511;
    public static final int mtrl_textinput_box_bottom_offset = 2131165512;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131165513;
    public static final int mtrl_textinput_box_corner_radius_small = 2131165514;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131165515;
    public static final int mtrl_textinput_box_padding_end = 2131165516;
    public static final int mtrl_textinput_box_stroke_width_default = 2131165517;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131165518;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131165519;
    public static final int mtrl_toolbar_default_height = 2131165520;
    /**
     * Blank final at 2131165521. Like each blank final here, it can be assigned only inside a
     * static initializer of this class, and the one assignment below fixes it for the life of the
     * class.
     */
    public static final int navigation_drawer_border_width;
    public static final int navigation_drawer_logo_padding = 2131165522;
    public static final int navigation_drawer_max_width = 2131165523;
    public static final int navigation_icon_size = 2131165524;
    public static final int negative_default_textview_padding = 2131165525;
    public static final int negative_small_textview_padding = 2131165526;
    public static final int new_card_payment_status_image_size = 2131165527;
    public static final int new_card_payment_status_size = 2131165528;
    public static final int news_text_vertical_margin_negative = 2131165529;
    public static final int news_text_vertical_margin_positive = 2131165530;
    /**
     * The notification_ entries take the consecutive values 2131165531 through 2131165545, fifteen
     * fields, all initialized at the declaration.
     */
    public static final int notification_action_icon_size = 2131165531;
    public static final int notification_action_text_size = 2131165532;
    public static final int notification_big_circle_margin = 2131165533;
    public static final int notification_content_margin_start = 2131165534;
    public static final int notification_large_icon_height = 2131165535;
    public static final int notification_large_icon_width = 2131165536;
    public static final int notification_main_column_padding_top = 2131165537;
    public static final int notification_media_narrow_margin = 2131165538;
    public static final int notification_right_icon_size = 2131165539;
    public static final int notification_right_side_padding_top = 2131165540;
    public static final int notification_small_icon_background_padding = 2131165541;
    public static final int notification_small_icon_size_as_large = 2131165542;
    public static final int notification_subtext_size = 2131165543;
    public static final int notification_top_pad = 2131165544;
    public static final int notification_top_pad_large_text = 2131165545;
    public static final int option_with_checked_button_height = 2131165546;
    /**
     * option_with_checked_button_height above is 2131165546 and this field is 2131165548, a step
     * of two. Checked against every pair of neighbours, this is the only step of two in the table;
     * the other jumps are the three steps of three.
     */
    public static final int page_indicator_default_radius = 2131165548;
    public static final int pin_dot_size = 2131165549;
    public static final int playback_control_button_size = 2131165550;
    public static final int playback_control_padding = 2131165551;
    public static final int player_button_size = 2131165552;
    public static final int player_minimized_height = 2131165553;
    public static final int player_minimized_width = 2131165554;
    public static final int player_pip_item_channel_height = 2131165555;
    public static final int player_pip_item_channel_logo_size = 2131165556;
    public static final int player_pip_width = 2131165557;
    public static final int player_volume_icon_size = 2131165558;
    public static final int preference_icon_minWidth = 2131165559;
    public static final int preference_item_padding_inner = 2131165560;
    public static final int preference_item_padding_side = 2131165561;
    public static final int preference_widget_width = 2131165562;
    public static final int product_price_button_width = 2131165563;
    public static final int product_price_height = 2131165564;
    public static final int profile_avatar_size = 2131165565;
    public static final int profile_current_border = 2131165566;
    public static final int profile_text_separator_height = 2131165567;
    public static final int profile_text_separator_padding = 2131165568;
    public static final int progress_bar_height = 2131165569;
    public static final int progress_bar_height_small = 2131165570;
    public static final int progress_bar_width = 2131165571;
    public static final int related_content_height = 2131165572;
    public static final int search_suggestions_elevation = 2131165573;
    public static final int selectable_option_width = 2131165574;
    public static final int small_playback_control_padding = 2131165575;
    /**
     * Blank final assigned 2131165576 below; it sits between small_playback_control_padding at
     * 2131165575 and sort_padding_vertical at 2131165577.
     */
    public static final int small_textview_padding;
    public static final int sort_padding_vertical = 2131165577;
    public static final int sort_text_size = 2131165578;
    public static final int subtitle_corner_radius = 2131165579;
    public static final int subtitle_outline_width = 2131165580;
    public static final int subtitle_shadow_offset = 2131165581;
    public static final int subtitle_shadow_radius = 2131165582;
    public static final int tab_indicator_height = 2131165583;
    public static final int text_default = 2131165584;
    public static final int text_large = 2131165585;
    public static final int text_larger = 2131165586;
    public static final int text_largest = 2131165587;
    public static final int text_medium = 2131165588;
    public static final int text_micro = 2131165589;
    /**
     * The text_ fields mix the two kinds. text_nano, text_padding and text_small come from the
     * static block, at 2131165590, 2131165591 and 2131165595, while text_micro,
     * text_padding_and_half, text_padding_half and text_pico are inline, at 2131165589,
     * 2131165592, 2131165593 and 2131165594.
     */
    public static final int text_nano;
    public static final int text_padding;
    public static final int text_padding_and_half = 2131165592;
    public static final int text_padding_half = 2131165593;
    public static final int text_pico = 2131165594;
    /**
     * The static block assigns text_small, text_padding and text_nano in the reverse of their
     * declaration order. This has no effect on the values, because no assignment reads another
     * field.
     */
    public static final int text_small;
    public static final int text_tv_main_tab_header = 2131165596;
    public static final int timeshift_seek_button_height = 2131165597;
    public static final int tiny_textview_padding = 2131165598;
    public static final int title_padding_start = 2131165599;
    public static final int toolbar_size = 2131165600;
    public static final int tooltip_corner_radius = 2131165601;
    public static final int tooltip_horizontal_padding = 2131165602;
    public static final int tooltip_margin = 2131165603;
    public static final int tooltip_precise_anchor_extra_offset = 2131165604;
    public static final int tooltip_precise_anchor_threshold = 2131165605;
    public static final int tooltip_vertical_padding = 2131165606;
    public static final int tooltip_y_offset_non_touch = 2131165607;
    public static final int tooltip_y_offset_touch = 2131165608;
    public static final int tv_grid_channel_height = 2131165609;
    public static final int tv_grid_current_time_min_width = 2131165610;
    /**
     * tv_grid_event_width at 2131165611 and tv_grid_timeline_day_width at 2131165613 are blank
     * finals interleaved with inline constants at 2131165610, 2131165612 and 2131165614. Within
     * this one group, readers elsewhere get literals for the inline fields and run-time field
     * loads for these two.
     */
    public static final int tv_grid_event_width;
    public static final int tv_grid_live_button_min_width = 2131165612;
    public static final int tv_grid_timeline_day_width;
    public static final int tv_grid_timeline_height = 2131165614;
    public static final int tv_tab_height = 2131165615;
    public static final int tv_tab_indicator_height = 2131165616;
    public static final int value_progress_indicator_height = 2131165617;
    public static final int value_progress_indicator_width = 2131165618;
    public static final int vod_item_studio_icon_padding = 2131165619;
    public static final int vod_page_vertical_padding = 2131165620;
    public static final int vote_width = 2131165621;
    public static final int watch_progress_indicator_size = 2131165622;
    public static final int web_page_padding = 2131165623;
    public static final int web_page_text_size = 2131165624;
    /**
     * Last declaration and highest value, 2131165625. From the first field at 2131165184, the
     * range spans 442 values; 435 fields here use them, and the four wider steps account for the
     * other seven.
     */
    public static final int wide_card_width = 2131165625;

    static {
        // Runs once, when the JVM initializes this class. That happens on the first read from
        // another class of any blank final above, or on another first active use. Reads of the
        // inline constants compiled into other classes do not trigger it. Each of the twenty
        // statements stores a literal, so reordering them changes no value.
        audio_player_controls_margin = 2131165266;
        // The two audio_player values are assigned in the reverse of their declaration order,
        // 2131165266 before 2131165265; each field still ends up with its own value.
        audio_player_collapsed_size = 2131165265;
        central_control_button_size = 2131165317;
        default_item_padding = 2131165342;
        default_item_padding_3x = 2131165344;
        default_textview_padding = 2131165347;
        epg_time_min_width_12hr = 2131165402;
        epg_time_min_width_24hr = 2131165403;
        item_padding = 2131165441;
        match_calendar_day_width = 2131165457;
        menu_item_icon_size = 2131165462;
        navigation_drawer_border_width = 2131165521;
        small_textview_padding = 2131165576;
        text_small = 2131165595;
        text_padding = 2131165591;
        text_nano = 2131165590;
        list_divider_size = 2131165447;
        media_info_logo_size = 2131165458;
        // The two tv_grid assignments close the block. Once it completes, all twenty blank finals
        // hold their values, and Java allows no later assignment to them.
        tv_grid_event_width = 2131165611;
        tv_grid_timeline_day_width = 2131165613;
    }
}

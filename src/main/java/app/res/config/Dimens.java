/*
 * Maps names to distinct int constants, one public static final field per name, with no methods
 * and no mutable state. The values rise strictly in declaration order, which matches sorting the
 * names by character code, so no two fields share a value. Each field is a compile-time constant,
 * so the Java compiler copies its value into every class that reads it, and a changed value
 * reaches a caller only after that caller is recompiled. Neighbouring names often differ by one,
 * but gaps break the runs, so a value must be read from its own field and never computed from
 * another.
 */
package app.res.config;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java gives it a
 * public no-argument one, but every member is static and is read as Dimens.name without an
 * instance. Because the fields are constant ints, any of them can be a case label in a switch,
 * which compiles only while no two labels in one switch share a value.
 */
public final class Dimens {

    /**
     * Starts an unbroken run of abc_ names from 2131165184 to 2131165262, one value per line in
     * name order. abc_action_bar_content_inset_with_nav on the next line is 2131165184 + 1 =
     * 2131165185, and the run's 79 names end at abc_text_size_title_material_toolbar.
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
    /**
     * The _major and _minor forms of each dialog size are separate fields with adjacent values,
     * 2131165213 and 2131165214 for the fixed heights. Nothing links a pair except the name, so
     * code that picks one must name it directly.
     */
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
    /**
     * The _dark and _light variants sit one apart, 2131165224 and 2131165225. The disabled_,
     * highlight_ and hint_ alpha names further down repeat this pattern with their own values.
     */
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
     * The ad_ names continue the abc_ run without a gap: ad_progress_height is 2131165262 + 1 =
     * 2131165263.
     */
    public static final int ad_progress_height = 2131165263;
    public static final int ad_text_size = 2131165264;
    /**
     * First gap in the sequence: the value jumps from 2131165264 to 2131165268, a step of 4.
     * Adding one to a neighbour's value therefore does not give the next name's value, so each
     * lookup has to go through its own field.
     */
    public static final int bandwidth_progress_stroke_width = 2131165268;
    /**
     * A gap of 7 comes before this pair, from 2131165268 to 2131165275, and the two
     * browser_actions_ names then sit one apart.
     */
    public static final int browser_actions_context_menu_max_width = 2131165275;
    public static final int browser_actions_context_menu_min_padding = 2131165276;
    /**
     * Three cardview_ values in a row, 2131165278 to 2131165280, after a gap of 2 from 2131165276.
     */
    public static final int cardview_compat_inset_shadow = 2131165278;
    public static final int cardview_default_elevation = 2131165279;
    public static final int cardview_default_radius = 2131165280;
    /**
     * The largest jump in the sequence lands here, from 2131165280 to 2131165329, a step of 49.
     * The compat_ names then run unbroken to 2131165335.
     */
    public static final int compat_button_inset_horizontal_material = 2131165329;
    public static final int compat_button_inset_vertical_material = 2131165330;
    public static final int compat_button_padding_horizontal_material = 2131165331;
    public static final int compat_button_padding_vertical_material = 2131165332;
    public static final int compat_control_corner_material = 2131165333;
    public static final int compat_notification_large_icon_max_height = 2131165334;
    public static final int compat_notification_large_icon_max_width = 2131165335;
    public static final int content_entry_medium_size = 2131165338;
    public static final int default_gap = 2131165341;
    public static final int default_item_padding = 2131165342;
    /**
     * Suffixes such as _2x, _3x and _and_half say nothing about the numbers. default_item_padding
     * is 2131165342 and default_item_padding_2x is 2131165343, one more rather than double, so
     * scaling one constant never yields another.
     */
    public static final int default_item_padding_2x = 2131165343;
    public static final int default_item_padding_3x = 2131165344;
    public static final int default_item_padding_and_half = 2131165345;
    /**
     * The value 2131165346 is skipped between default_item_padding_and_half and this field.
     */
    public static final int default_textview_padding = 2131165347;
    /**
     * default_textview_padding_minus (2131165348) and negative_default_textview_padding
     * (2131165525) are different fields with different values, despite their similar wording.
     */
    public static final int default_textview_padding_minus = 2131165348;
    /**
     * Opens the longest unbroken run, 44 design_ names from 2131165349 to 2131165392. It follows
     * 2131165348 directly, with no gap.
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
    /**
     * A name that extends a shorter one sorts right after it, so design_tab_text_size_2line gets
     * 2131165391, one above design_tab_text_size.
     */
    public static final int design_tab_text_size_2line = 2131165391;
    public static final int design_textinput_caption_translate_y = 2131165392;
    /**
     * These two share their wording with abc_disabled_alpha_material_dark and _light but hold
     * 2131165398 and 2131165399, not 2131165224 and 2131165225. Swapping one prefix for the other
     * therefore selects a different entry.
     */
    public static final int disabled_alpha_material_dark = 2131165398;
    public static final int disabled_alpha_material_light = 2131165399;
    /**
     * A gap of 8, from 2131165399 to 2131165407, comes before the three fastscroll_ values.
     */
    public static final int fastscroll_default_thickness = 2131165407;
    public static final int fastscroll_margin = 2131165408;
    public static final int fastscroll_minimum_range = 2131165409;
    /**
     * A gap of 19, from 2131165409 to 2131165428, comes before this field.
     */
    public static final int global_font_line_spacing_extra = 2131165428;
    public static final int guided_screen_actions_width = 2131165429;
    public static final int guidedactions_elevation = 2131165430;
    /**
     * Seven alpha names run unbroken from 2131165432 to 2131165438, with each _dark and _light
     * pair one apart.
     */
    public static final int highlight_alpha_material_colored = 2131165432;
    public static final int highlight_alpha_material_dark = 2131165433;
    public static final int highlight_alpha_material_light = 2131165434;
    public static final int hint_alpha_material_dark = 2131165435;
    public static final int hint_alpha_material_light = 2131165436;
    public static final int hint_pressed_alpha_material_dark = 2131165437;
    public static final int hint_pressed_alpha_material_light = 2131165438;
    public static final int item_padding = 2131165441;
    /**
     * The three item_touch_helper_ fields run from 2131165442 to 2131165444, directly after
     * item_padding at 2131165441.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165442;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165443;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165444;
    public static final int large_progress_indicator_size = 2131165446;
    /**
     * The margin_ values follow the alphabetical order of the suffix, not any size the suffix
     * names. margin_big is 2131165451, margin_giant 2131165453 and margin_tiny 2131165456, so
     * comparing two of these constants tells nothing about the sizes they select.
     */
    public static final int margin_big = 2131165451;
    public static final int margin_default = 2131165452;
    public static final int margin_giant = 2131165453;
    public static final int margin_micro = 2131165454;
    public static final int margin_small = 2131165455;
    public static final int margin_tiny = 2131165456;
    /**
     * Opens an unbroken run of 48 mtrl_ names from 2131165473 to 2131165520. The order is by
     * character code, not case-blind: fabOffsetEndMode comes before fab_cradle_margin because 'O'
     * (79) is below '_' (95), giving 2131165473 and 2131165474.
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
     * The sequence stops at 2131165520 and resumes here at 2131165525, a gap of 5.
     */
    public static final int negative_default_textview_padding = 2131165525;
    public static final int negative_small_textview_padding = 2131165526;
    /**
     * Fifteen notification_ names in a row, 2131165531 to 2131165545.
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
    public static final int page_indicator_default_radius = 2131165548;
    public static final int pin_dot_size = 2131165549;
    /**
     * A gap of 10 from pin_dot_size at 2131165549 leads into the four preference_ values,
     * 2131165559 to 2131165562.
     */
    public static final int preference_icon_minWidth = 2131165559;
    public static final int preference_item_padding_inner = 2131165560;
    public static final int preference_item_padding_side = 2131165561;
    public static final int preference_widget_width = 2131165562;
    /**
     * progress_bar_height and progress_bar_height_small are adjacent at 2131165569 and 2131165570,
     * again with the longer name second.
     */
    public static final int progress_bar_height = 2131165569;
    public static final int progress_bar_height_small = 2131165570;
    public static final int progress_bar_width = 2131165571;
    public static final int small_textview_padding = 2131165576;
    /**
     * The subtitle_ fields run from 2131165579 to 2131165582, after a gap of 3 from
     * small_textview_padding.
     */
    public static final int subtitle_corner_radius = 2131165579;
    public static final int subtitle_outline_width = 2131165580;
    public static final int subtitle_shadow_offset = 2131165581;
    public static final int subtitle_shadow_radius = 2131165582;
    /**
     * Twelve text_ names run unbroken from 2131165584 to 2131165595. As with margin_, the values
     * follow letter order, not the size in the name. text_pico at 2131165594 lies between
     * text_padding_half and text_small, while text_nano is 2131165590.
     */
    public static final int text_default = 2131165584;
    public static final int text_large = 2131165585;
    public static final int text_larger = 2131165586;
    public static final int text_largest = 2131165587;
    public static final int text_medium = 2131165588;
    public static final int text_micro = 2131165589;
    public static final int text_nano = 2131165590;
    public static final int text_padding = 2131165591;
    public static final int text_padding_and_half = 2131165592;
    public static final int text_padding_half = 2131165593;
    public static final int text_pico = 2131165594;
    public static final int text_small = 2131165595;
    public static final int tiny_textview_padding = 2131165598;
    /**
     * The tooltip_ names fill 2131165601 to 2131165608 without a gap.
     */
    public static final int tooltip_corner_radius = 2131165601;
    public static final int tooltip_horizontal_padding = 2131165602;
    public static final int tooltip_margin = 2131165603;
    public static final int tooltip_precise_anchor_extra_offset = 2131165604;
    public static final int tooltip_precise_anchor_threshold = 2131165605;
    public static final int tooltip_vertical_padding = 2131165606;
    public static final int tooltip_y_offset_non_touch = 2131165607;
    public static final int tooltip_y_offset_touch = 2131165608;
    /**
     * A gap of 15 comes before the final pair, which ends at 2131165624. That is 16318023 below
     * Integer.MAX_VALUE (2147483647), so adding more than 16318023 to one of these values in int
     * arithmetic would wrap to a negative number.
     */
    public static final int web_page_padding = 2131165623;
    public static final int web_page_text_size = 2131165624;

}

/*
 * Holds a table of int identifiers as static final fields of a final class with no methods, which
 * other code reads by field name. Most fields are compile-time constants, so javac copies their
 * literal values into every class that reads them. The two web_page fields are instead assigned in
 * the static initializer, so readers fetch them from this class at run time, and that first read
 * triggers this class's initialization.
 */
package com.talnemex.libcommonutils;

/**
 * Dimension resource IDs.
 */
public final class AudioshowDetailsItem {

    /**
     * Blank final, set only in the static block below; because it is not initialized with a
     * constant expression, this field cannot appear in a switch case label or an annotation
     * argument, unlike the constant fields that follow.
     */
    public static final int web_page_padding;
    public static final int web_page_text_size;
    /**
     * From here on each field is a compile-time constant: a changed value reaches other classes
     * only after they are recompiled, because their bytecode holds the literal rather than a
     * reference to this field.
     */
    public static final int abc_action_bar_content_inset_material = 2131165184;
    public static final int abc_action_bar_content_inset_with_nav = 2131165185;
    /**
     * Fetch each identifier by name and never derive one from a neighbour, since the sequence
     * skips values: the field above holds 2131165185 and this one holds 2131165187.
     */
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
     * The ascending run jumps here from 2131165262 to 2131165329, a step of 67, so fields that sit
     * next to each other in declaration order need not hold adjacent values.
     */
    public static final int compat_button_inset_horizontal_material = 2131165329;
    public static final int compat_button_inset_vertical_material = 2131165330;
    public static final int compat_button_padding_horizontal_material = 2131165331;
    public static final int compat_button_padding_vertical_material = 2131165332;
    public static final int compat_control_corner_material = 2131165333;
    public static final int compat_notification_large_icon_max_height = 2131165334;
    public static final int compat_notification_large_icon_max_width = 2131165335;
    public static final int disabled_alpha_material_dark = 2131165398;
    public static final int disabled_alpha_material_light = 2131165399;
    public static final int fastscroll_default_thickness = 2131165407;
    public static final int fastscroll_margin = 2131165408;
    public static final int fastscroll_minimum_range = 2131165409;
    public static final int highlight_alpha_material_colored = 2131165432;
    public static final int highlight_alpha_material_dark = 2131165433;
    public static final int highlight_alpha_material_light = 2131165434;
    public static final int hint_alpha_material_dark = 2131165435;
    public static final int hint_alpha_material_light = 2131165436;
    public static final int hint_pressed_alpha_material_dark = 2131165437;
    public static final int hint_pressed_alpha_material_light = 2131165438;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165442;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165443;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165444;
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
    /**
     * The tooltip group ends at 2131165608, while the two fields set in the static block hold
     * 2131165623 and 2131165624; those are the largest values in the class even though they are
     * declared first.
     */
    public static final int tooltip_corner_radius = 2131165601;
    public static final int tooltip_horizontal_padding = 2131165602;
    public static final int tooltip_margin = 2131165603;
    public static final int tooltip_precise_anchor_extra_offset = 2131165604;
    public static final int tooltip_precise_anchor_threshold = 2131165605;
    public static final int tooltip_vertical_padding = 2131165606;
    public static final int tooltip_y_offset_non_touch = 2131165607;
    public static final int tooltip_y_offset_touch = 2131165608;

    static {
        // Runs once during class initialization, before any read of these two fields completes;
        // each blank final must be assigned here exactly once, so removing or duplicating either
        // line makes the class fail to compile.
        web_page_padding = 2131165623;
        web_page_text_size = 2131165624;
    }

}

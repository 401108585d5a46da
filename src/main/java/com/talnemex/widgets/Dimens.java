/*
 * Holds a fixed table of public int constants keyed by resource-style names, with no behavior or
 * state beyond the values themselves. All but one are compile-time constant expressions, so the
 * compiler copies their values into any class that reads them. Changing a value therefore has no
 * effect on already-compiled callers until they are recompiled.
 */
package com.talnemex.widgets;

/**
 * Declares no constructor, so Java supplies a default public one, although instances carry no
 * data.
 */
public final class Dimens {

    public static final int abc_action_bar_content_inset_material = 0x7f070000;

    /**
     * Values are not contiguous, as the gap between this entry and the next shows, so no value can
     * be inferred from its position and each must be copied exactly.
     */
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070001;

    public static final int abc_action_bar_default_height_material = 0x7f070003;

    public static final int abc_action_bar_default_padding_end_material = 0x7f070004;

    public static final int abc_action_bar_default_padding_start_material = 0x7f070005;

    public static final int abc_action_bar_elevation_material = 0x7f070006;

    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070007;

    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070008;

    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070009;

    public static final int abc_action_bar_stacked_max_height = 0x7f07000a;

    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07000b;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000c;

    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07000d;

    public static final int abc_action_button_min_height_material = 0x7f07000e;

    public static final int abc_action_button_min_width_material = 0x7f07000f;

    public static final int abc_action_button_min_width_overflow_material = 0x7f070010;

    public static final int abc_alert_dialog_button_bar_height = 0x7f070011;

    public static final int abc_alert_dialog_button_dimen = 0x7f070012;

    public static final int abc_button_inset_horizontal_material = 0x7f070013;

    public static final int abc_button_inset_vertical_material = 0x7f070014;

    public static final int abc_button_padding_horizontal_material = 0x7f070015;

    public static final int abc_button_padding_vertical_material = 0x7f070016;

    public static final int abc_cascading_menus_min_smallest_width = 0x7f070017;

    public static final int abc_config_prefDialogWidth = 0x7f070018;

    public static final int abc_control_corner_material = 0x7f070019;

    public static final int abc_control_inset_material = 0x7f07001a;

    public static final int abc_control_padding_material = 0x7f07001b;

    public static final int abc_dialog_corner_radius_material = 0x7f07001c;

    public static final int abc_dialog_fixed_height_major = 0x7f07001d;

    public static final int abc_dialog_fixed_height_minor = 0x7f07001e;

    public static final int abc_dialog_fixed_width_major = 0x7f07001f;

    public static final int abc_dialog_fixed_width_minor = 0x7f070020;

    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070021;

    public static final int abc_dialog_list_padding_top_no_title = 0x7f070022;

    public static final int abc_dialog_min_width_major = 0x7f070023;

    public static final int abc_dialog_min_width_minor = 0x7f070024;

    public static final int abc_dialog_padding_material = 0x7f070025;

    public static final int abc_dialog_padding_top_material = 0x7f070026;

    public static final int abc_dialog_title_divider_material = 0x7f070027;

    public static final int abc_disabled_alpha_material_dark = 0x7f070028;

    public static final int abc_disabled_alpha_material_light = 0x7f070029;

    public static final int abc_dropdownitem_icon_width = 0x7f07002a;

    public static final int abc_dropdownitem_text_padding_left = 0x7f07002b;

    public static final int abc_dropdownitem_text_padding_right = 0x7f07002c;

    public static final int abc_edit_text_inset_bottom_material = 0x7f07002d;

    public static final int abc_edit_text_inset_horizontal_material = 0x7f07002e;

    public static final int abc_edit_text_inset_top_material = 0x7f07002f;

    public static final int abc_floating_window_z = 0x7f070030;

    public static final int abc_list_item_height_large_material = 0x7f070031;

    public static final int abc_list_item_height_material = 0x7f070032;

    public static final int abc_list_item_height_small_material = 0x7f070033;

    public static final int abc_list_item_padding_horizontal_material = 0x7f070034;

    public static final int abc_panel_menu_list_width = 0x7f070035;

    public static final int abc_progress_bar_height_material = 0x7f070036;

    public static final int abc_search_view_preferred_height = 0x7f070037;

    public static final int abc_search_view_preferred_width = 0x7f070038;

    public static final int abc_seekbar_track_background_height_material = 0x7f070039;

    public static final int abc_seekbar_track_progress_height_material = 0x7f07003a;

    public static final int abc_select_dialog_padding_start_material = 0x7f07003b;

    public static final int abc_switch_padding = 0x7f07003c;

    public static final int abc_text_size_body_1_material = 0x7f07003d;

    public static final int abc_text_size_body_2_material = 0x7f07003e;

    public static final int abc_text_size_button_material = 0x7f07003f;

    public static final int abc_text_size_caption_material = 0x7f070040;

    public static final int abc_text_size_display_1_material = 0x7f070041;

    public static final int abc_text_size_display_2_material = 0x7f070042;

    public static final int abc_text_size_display_3_material = 0x7f070043;

    public static final int abc_text_size_display_4_material = 0x7f070044;

    public static final int abc_text_size_headline_material = 0x7f070045;

    public static final int abc_text_size_large_material = 0x7f070046;

    public static final int abc_text_size_medium_material = 0x7f070047;

    public static final int abc_text_size_menu_header_material = 0x7f070048;

    public static final int abc_text_size_menu_material = 0x7f070049;

    public static final int abc_text_size_small_material = 0x7f07004a;

    public static final int abc_text_size_subhead_material = 0x7f07004b;

    public static final int abc_text_size_subtitle_material_toolbar = 0x7f07004c;

    public static final int abc_text_size_title_material = 0x7f07004d;

    public static final int abc_text_size_title_material_toolbar = 0x7f07004e;

    /**
     * The numbering jumps between name groups here and at later groups, so inserting an entry
     * needs its own value rather than the next integer.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f070091;

    public static final int compat_button_inset_vertical_material = 0x7f070092;

    public static final int compat_button_padding_horizontal_material = 0x7f070093;

    public static final int compat_button_padding_vertical_material = 0x7f070094;

    public static final int compat_control_corner_material = 0x7f070095;

    public static final int compat_notification_large_icon_max_height = 0x7f070096;

    public static final int compat_notification_large_icon_max_width = 0x7f070097;

    public static final int default_item_padding = 0x7f07009e;

    public static final int default_item_padding_2x = 0x7f07009f;

    public static final int default_item_padding_3x = 0x7f0700a0;

    public static final int default_item_padding_and_half = 0x7f0700a1;

    public static final int default_textview_padding = 0x7f0700a3;

    public static final int default_textview_padding_minus = 0x7f0700a4;

    public static final int disabled_alpha_material_dark = 0x7f0700d6;

    public static final int disabled_alpha_material_light = 0x7f0700d7;

    public static final int fastscroll_default_thickness = 0x7f0700df;

    public static final int fastscroll_margin = 0x7f0700e0;

    public static final int fastscroll_minimum_range = 0x7f0700e1;

    public static final int highlight_alpha_material_colored = 0x7f0700f8;

    public static final int highlight_alpha_material_dark = 0x7f0700f9;

    public static final int highlight_alpha_material_light = 0x7f0700fa;

    public static final int hint_alpha_material_dark = 0x7f0700fb;

    public static final int hint_alpha_material_light = 0x7f0700fc;

    public static final int hint_pressed_alpha_material_dark = 0x7f0700fd;

    public static final int hint_pressed_alpha_material_light = 0x7f0700fe;

    public static final int item_padding = 0x7f070101;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070102;

    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070103;

    public static final int item_touch_helper_swipe_escape_velocity = 0x7f070104;

    public static final int negative_default_textview_padding = 0x7f070155;

    public static final int negative_small_textview_padding = 0x7f070156;

    public static final int notification_action_icon_size = 0x7f07015b;

    public static final int notification_action_text_size = 0x7f07015c;

    public static final int notification_big_circle_margin = 0x7f07015d;

    public static final int notification_content_margin_start = 0x7f07015e;

    public static final int notification_large_icon_height = 0x7f07015f;

    public static final int notification_large_icon_width = 0x7f070160;

    public static final int notification_main_column_padding_top = 0x7f070161;

    public static final int notification_media_narrow_margin = 0x7f070162;

    public static final int notification_right_icon_size = 0x7f070163;

    public static final int notification_right_side_padding_top = 0x7f070164;

    public static final int notification_small_icon_background_padding = 0x7f070165;

    public static final int notification_small_icon_size_as_large = 0x7f070166;

    public static final int notification_subtext_size = 0x7f070167;

    public static final int notification_top_pad = 0x7f070168;

    public static final int notification_top_pad_large_text = 0x7f070169;

    /**
     * Declared as a blank final and assigned only in the static block, so this field is not a
     * compile-time constant. Callers read it at run time after class initialization instead of
     * inlining it. It also cannot serve as a switch case label or an annotation value, unlike the
     * other fields.
     */
    public static final int page_indicator_default_radius;

    public static final int small_textview_padding = 0x7f070188;

    public static final int text_large = 0x7f070191;

    public static final int text_larger = 0x7f070192;

    public static final int text_largest = 0x7f070193;

    public static final int text_medium = 0x7f070194;

    public static final int text_micro = 0x7f070195;

    public static final int text_nano = 0x7f070196;

    public static final int text_padding = 0x7f070197;

    public static final int text_padding_and_half = 0x7f070198;

    public static final int text_padding_half = 0x7f070199;

    public static final int text_pico = 0x7f07019a;

    public static final int text_small = 0x7f07019b;

    public static final int tooltip_corner_radius = 0x7f0701a1;

    public static final int tooltip_horizontal_padding = 0x7f0701a2;

    public static final int tooltip_margin = 0x7f0701a3;

    public static final int tooltip_precise_anchor_extra_offset = 0x7f0701a4;

    public static final int tooltip_precise_anchor_threshold = 0x7f0701a5;

    public static final int tooltip_vertical_padding = 0x7f0701a6;

    public static final int tooltip_y_offset_non_touch = 0x7f0701a7;

    public static final int tooltip_y_offset_touch = 0x7f0701a8;

    public static final int web_page_padding = 0x7f0701b7;

    public static final int web_page_text_size = 0x7f0701b8;

    static {
        // Must assign the blank final exactly once, or compilation fails. The assignment runs when
        // the class is first initialized.
        page_indicator_default_radius = 0x7f07016c;
    }
}

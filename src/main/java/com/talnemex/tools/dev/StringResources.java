/*
 * Holds int constants that are used as resource ids; LibraryInit passes the dev_menu_ entries to
 * setTitleId and as the first argument of its menu items. Every field is static final with a
 * literal value, so Java copies each value into the classes that read it, and a changed value
 * reaches such a class only after it is recompiled. Entries are sorted by name in character-code
 * order. Each value is larger than the one above it, with some numbers skipped.
 */
package com.talnemex.tools.dev;

public final class StringResources {
	/**
	 * The abc_ entries take 27 consecutive values, from 2131820544 to 2131820570, in name order.
	 * abc_activity_chooser_view_see_all comes before abc_activitychooserview_choose_application
	 * because an underscore sorts before a lowercase c.
	 */
	public static final int abc_action_bar_home_description = 2131820544;
	public static final int abc_action_bar_up_description = 2131820545;
	public static final int abc_action_menu_overflow_description = 2131820546;
	public static final int abc_action_mode_done = 2131820547;
	public static final int abc_activity_chooser_view_see_all = 2131820548;
	public static final int abc_activitychooserview_choose_application = 2131820549;
	public static final int abc_capital_off = 2131820550;
	public static final int abc_capital_on = 2131820551;
	public static final int abc_menu_alt_shortcut_label = 2131820552;
	public static final int abc_menu_ctrl_shortcut_label = 2131820553;
	public static final int abc_menu_delete_shortcut_label = 2131820554;
	public static final int abc_menu_enter_shortcut_label = 2131820555;
	public static final int abc_menu_function_shortcut_label = 2131820556;
	public static final int abc_menu_meta_shortcut_label = 2131820557;
	public static final int abc_menu_shift_shortcut_label = 2131820558;
	public static final int abc_menu_space_shortcut_label = 2131820559;
	public static final int abc_menu_sym_shortcut_label = 2131820560;
	public static final int abc_prepend_shortcut_label = 2131820561;
	public static final int abc_search_hint = 2131820562;
	public static final int abc_searchview_description_clear = 2131820563;
	public static final int abc_searchview_description_query = 2131820564;
	public static final int abc_searchview_description_search = 2131820565;
	public static final int abc_searchview_description_submit = 2131820566;
	public static final int abc_searchview_description_voice = 2131820567;
	public static final int abc_shareactionprovider_share_with = 2131820568;
	public static final int abc_shareactionprovider_share_with_application = 2131820569;
	public static final int abc_toolbar_collapse_description = 2131820570;
	/**
	 * abc_toolbar_collapse_description holds 2131820570, but the next value is 2131820608, so
	 * adjacent lines need not hold adjacent numbers.
	 */
	public static final int app_core_version = 2131820608;
	public static final int app_name = 2131820609;
	public static final int app_name_short = 2131820610;
	public static final int audio = 2131820622;
	public static final int auto = 2131820631;
	public static final int cast_pause = 2131820697;
	public static final int cast_play = 2131820698;
	public static final int close = 2131820802;
	public static final int config_platform = 2131820830;
	public static final int config_storefront = 2131820831;
	public static final int connectivity_check_url = 2131820839;
	public static final int connectivity_check_url_host = 2131820840;
	public static final int connectivity_check_url_path = 2131820841;
	public static final int debug_tools_deprecated_console_command_message = 2131820884;
	public static final int debug_tools_deprecated_console_command_title = 2131820885;
	public static final int default_content_locale = 2131820891;
	/**
	 * The dev_menu_ entries span 2131820908 to 2131820927. LibraryInit uses dev_menu_log,
	 * dev_menu_general, dev_menu_device and dev_menu_player as section titles, and several of the
	 * others as item labels.
	 */
	public static final int dev_menu_app_version = 2131820908;
	public static final int dev_menu_device = 2131820909;
	public static final int dev_menu_device_id = 2131820910;
	public static final int dev_menu_general = 2131820911;
	/**
	 * dev_menu_general holds 2131820911 and dev_menu_label holds 2131820913; no entry holds
	 * 2131820912.
	 */
	public static final int dev_menu_label = 2131820913;
	public static final int dev_menu_log = 2131820914;
	/**
	 * dev_menu_log sorts directly before dev_menu_log_enabled because it is a prefix of that name.
	 * This puts the log section title and the log checkbox label on neighbouring values.
	 */
	public static final int dev_menu_log_enabled = 2131820915;
	public static final int dev_menu_manufacturer = 2131820916;
	public static final int dev_menu_model = 2131820917;
	public static final int dev_menu_player = 2131820918;
	public static final int dev_menu_player_info_enabled = 2131820919;
	public static final int dev_menu_player_renderer = 2131820920;
	public static final int dev_menu_player_type = 2131820921;
	public static final int dev_menu_player_volume_boost = 2131820922;
	public static final int dev_menu_run_player_test = 2131820923;
	public static final int dev_menu_server_url_label = 2131820924;
	public static final int dev_menu_timezone = 2131820925;
	public static final int dev_menu_vcas = 2131820926;
	public static final int dev_menu_window_label = 2131820927;
	public static final int has_errors = 2131821100;
	public static final int hud_permission_message = 2131821125;
	public static final int mb = 2131821313;
	public static final int mediaplayer_send_report = 2131821319;
	public static final int no_errors = 2131821431;
	public static final int ok = 2131821448;
	public static final int player_filters_url = 2131821542;
	public static final int preferences_decoders = 2131821552;
	public static final int preparing_report = 2131821554;
	public static final int search_menu_title = 2131821686;
	public static final int spbtvmp_drm_offline_error = 2131821771;
	public static final int spbtvmp_drm_root_detected_message = 2131821772;
	public static final int spbtvmp_drm_title = 2131821773;
	public static final int spbtvmp_please_wait = 2131821774;
	public static final int spbtvmp_preparing_data_authorization = 2131821775;
	public static final int status_bar_notification_info_overflow = 2131821781;
	public static final int stream_checker = 2131821787;
	public static final int switch_live_preview = 2131821806;
	public static final int switch_player = 2131821807;
	public static final int test_failed = 2131821821;
	/**
	 * test_passed is the last entry and has the largest value, one above test_failed.
	 */
	public static final int test_passed = 2131821822;
}

/*
 * Holds integer ids of string resources as named constants. Names are declared in alphabetical
 * order and their values ascend in that same order, so a name's position among its neighbours
 * matches the position of its value.
 */
package com.talnemex.libhud;

public final class StringResourceIds {

	/**
	 * The abc_ entries take the consecutive values 0x7f110000 through 0x7f11001a with no gaps
	 * between them.
	 */
	public static final int abc_action_bar_home_description = 0x7f110000;
	public static final int abc_action_bar_up_description = 0x7f110001;
	public static final int abc_action_menu_overflow_description = 0x7f110002;
	public static final int abc_action_mode_done = 0x7f110003;
	public static final int abc_activity_chooser_view_see_all = 0x7f110004;
	public static final int abc_activitychooserview_choose_application = 0x7f110005;
	public static final int abc_capital_off = 0x7f110006;
	public static final int abc_capital_on = 0x7f110007;
	public static final int abc_menu_alt_shortcut_label = 0x7f110008;
	public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;
	public static final int abc_menu_delete_shortcut_label = 0x7f11000a;
	public static final int abc_menu_enter_shortcut_label = 0x7f11000b;
	public static final int abc_menu_function_shortcut_label = 0x7f11000c;
	public static final int abc_menu_meta_shortcut_label = 0x7f11000d;
	public static final int abc_menu_shift_shortcut_label = 0x7f11000e;
	public static final int abc_menu_space_shortcut_label = 0x7f11000f;
	public static final int abc_menu_sym_shortcut_label = 0x7f110010;
	public static final int abc_prepend_shortcut_label = 0x7f110011;
	public static final int abc_search_hint = 0x7f110012;
	public static final int abc_searchview_description_clear = 0x7f110013;
	public static final int abc_searchview_description_query = 0x7f110014;
	public static final int abc_searchview_description_search = 0x7f110015;
	public static final int abc_searchview_description_submit = 0x7f110016;
	public static final int abc_searchview_description_voice = 0x7f110017;
	public static final int abc_shareactionprovider_share_with = 0x7f110018;
	public static final int abc_shareactionprovider_share_with_application = 0x7f110019;
	public static final int abc_toolbar_collapse_description = 0x7f11001a;
	/**
	 * From here on the values skip ahead, so the ids are not contiguous; for example
	 * app_name_short and audio differ by 0x0c.
	 */
	public static final int app_core_version = 0x7f110040;
	public static final int app_name = 0x7f110041;
	public static final int app_name_short = 0x7f110042;
	public static final int audio = 0x7f11004e;
	public static final int auto = 0x7f110057;
	/**
	 * These three are blank finals set in the static block below. Because they are not
	 * compile-time constant expressions, other classes read the value at run time instead of
	 * copying it in when compiled, and they cannot be used as switch case labels.
	 */
	public static final int cast_pause;
	public static final int cast_play;
	public static final int close;
	public static final int config_platform = 0x7f11011e;
	public static final int config_storefront = 0x7f11011f;
	/**
	 * The three connectivity_check_url entries have consecutive values.
	 */
	public static final int connectivity_check_url = 0x7f110127;
	public static final int connectivity_check_url_host = 0x7f110128;
	public static final int connectivity_check_url_path = 0x7f110129;
	public static final int default_content_locale = 0x7f11015b;
	public static final int has_errors = 0x7f11022c;
	public static final int hud_permission_message = 0x7f110245;
	public static final int mb = 0x7f110301;
	public static final int mediaplayer_send_report = 0x7f110307;
	public static final int no_errors = 0x7f110377;
	public static final int ok = 0x7f110388;
	public static final int player_filters_url = 0x7f1103e6;
	public static final int preferences_decoders = 0x7f1103f0;
	public static final int preparing_report = 0x7f1103f2;
	public static final int search_menu_title = 0x7f110476;
	/**
	 * The five spbtvmp_ entries occupy the consecutive values 0x7f1104cb through 0x7f1104cf.
	 */
	public static final int spbtvmp_drm_offline_error = 0x7f1104cb;
	public static final int spbtvmp_drm_root_detected_message = 0x7f1104cc;
	public static final int spbtvmp_drm_title = 0x7f1104cd;
	public static final int spbtvmp_please_wait = 0x7f1104ce;
	public static final int spbtvmp_preparing_data_authorization = 0x7f1104cf;
	public static final int status_bar_notification_info_overflow = 0x7f1104d5;
	public static final int stream_checker = 0x7f1104db;
	public static final int switch_player = 0x7f1104ef;
	public static final int test_failed = 0x7f1104fd;
	public static final int test_passed = 0x7f1104fe;

	static {
		// Assigns the blank finals declared above. Their values still fit the ascending order,
		// falling between auto and config_platform.
		cast_pause = 0x7f110099;
		cast_play = 0x7f11009a;
		close = 0x7f110102;
	}
}

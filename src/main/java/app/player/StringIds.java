/*
 * Re-exports R.string entries as public static int fields under unchanged names, so code can refer
 * to them through this holder. Each field copies the matching R.string value, and the class holds
 * no other state or logic.
 */
package app.player;

public final class StringIds {
    public static final int player_filters_url = R.string.player_filters_url;
    public static final int default_content_locale = R.string.default_content_locale;
    public static final int preferences_decoders = R.string.preferences_decoders;
    public static final int auto = R.string.auto;
    public static final int mb = R.string.mb;
    public static final int switch_player = R.string.switch_player;
    public static final int audio = R.string.audio;

    /**
     * The ok, has_errors and no_errors entries sit in their own block but are copied exactly like
     * the rest.
     */
    public static final int ok = R.string.ok;
    public static final int has_errors = R.string.has_errors;
    public static final int no_errors = R.string.no_errors;

    /**
     * Host, path and full URL of the connectivity check each get a separate entry; nothing here
     * joins host and path into the full value.
     */
    public static final int connectivity_check_url_host = R.string.connectivity_check_url_host;
    public static final int connectivity_check_url_path = R.string.connectivity_check_url_path;
    public static final int connectivity_check_url = R.string.connectivity_check_url;
    public static final int stream_checker = R.string.stream_checker;
    public static final int hud_permission_message = R.string.hud_permission_message;
    /**
     * The five entries with the spbtvmp_ prefix keep that prefix because every field mirrors its
     * resource name exactly.
     */
    public static final int spbtvmp_drm_root_detected_message = R.string.spbtvmp_drm_root_detected_message;
    public static final int spbtvmp_drm_offline_error = R.string.spbtvmp_drm_offline_error;
    public static final int spbtvmp_drm_title = R.string.spbtvmp_drm_title;
    public static final int spbtvmp_preparing_data_authorization = R.string.spbtvmp_preparing_data_authorization;
    public static final int spbtvmp_please_wait = R.string.spbtvmp_please_wait;
    public static final int app_name = R.string.app_name;
    public static final int app_name_short = R.string.app_name_short;
    /**
     * Entries starting with abc_ run from here through the toolbar collapse description and follow
     * the same one-to-one copying.
     */
    public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
    public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
    public static final int abc_action_mode_done = R.string.abc_action_mode_done;
    public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
    public static final int abc_capital_off = R.string.abc_capital_off;
    public static final int abc_capital_on = R.string.abc_capital_on;
    public static final int abc_menu_alt_shortcut_label = R.string.abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label = R.string.abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label = R.string.abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label = R.string.abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label = R.string.abc_menu_function_shortcut_label;
    public static final int abc_menu_space_shortcut_label = R.string.abc_menu_space_shortcut_label;
    public static final int abc_menu_meta_shortcut_label = R.string.abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label = R.string.abc_menu_shift_shortcut_label;
    public static final int abc_menu_sym_shortcut_label = R.string.abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label = R.string.abc_prepend_shortcut_label;
    public static final int abc_search_hint = R.string.abc_search_hint;
    public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
    public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
    public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
    public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
    public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
    public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
    public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
    public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
    public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    public static final int search_menu_title = R.string.search_menu_title;
    /**
     * Like every entry here, these hold int ids rather than text, so getting the actual strings
     * needs a Resources or Context lookup.
     */
    public static final int config_storefront = R.string.config_storefront;
    public static final int config_platform = R.string.config_platform;
    public static final int preparing_report = R.string.preparing_report;
    public static final int test_passed = R.string.test_passed;
    public static final int test_failed = R.string.test_failed;
    public static final int mediaplayer_send_report = R.string.mediaplayer_send_report;
    public static final int app_core_version = R.string.app_core_version;
}

/*
 * Gathers string resource ids as static int constants, each copied from the field of the same name
 * in the generated R.string class. An id is not the text itself. Turning it into a string needs a
 * Resources lookup such as Context.getString, which picks the variant for the current locale and
 * configuration. The fields run in alphabetical order: abc_ entries first, then deeplink_ entries,
 * then two others.
 */
package app.res;

/**
 * This class holds some string resource identifiers.
 */
public final class ResourceIds {

    /**
     * Each constant copies a string resource id from com.talnemex.tv5.R, so code can refer to these
     * ids through this class. The values are whatever the generated R class assigns and may differ
     * between builds, so never persist them. Removing or renaming one of these resources breaks
     * compilation here, so this list must be kept in step with the string resources. The names are
     * kept exactly as in the resource files so each maps one to one.
     */
    public final static int abc_action_bar_home_description =
            com.talnemex.tv5.R.string.abc_action_bar_home_description;

    /**
     * The right-hand side names an R.string field, as in every entry here, so a mistyped name
     * fails at compile time rather than at run time.
     */
    public final static int abc_action_bar_up_description =
            com.talnemex.tv5.R.string.abc_action_bar_up_description;

    public final static int abc_action_menu_overflow_description =
            com.talnemex.tv5.R.string.abc_action_menu_overflow_description;

    public final static int abc_action_mode_done =
            com.talnemex.tv5.R.string.abc_action_mode_done;

    public final static int abc_activity_chooser_view_see_all =
            com.talnemex.tv5.R.string.abc_activity_chooser_view_see_all;

    public final static int abc_activitychooserview_choose_application =
            com.talnemex.tv5.R.string.abc_activitychooserview_choose_application;

    public final static int abc_capital_off =
            com.talnemex.tv5.R.string.abc_capital_off;

    public final static int abc_capital_on =
            com.talnemex.tv5.R.string.abc_capital_on;

    /**
     * The entries ending in _shortcut_label follow in name order. Put a new one in its
     * alphabetical place to keep the list sorted.
     */
    public final static int abc_menu_alt_shortcut_label =
            com.talnemex.tv5.R.string.abc_menu_alt_shortcut_label;

    public final static int abc_menu_ctrl_shortcut_label =
            com.talnemex.tv5.R.string.abc_menu_ctrl_shortcut_label;

    public final static int abc_menu_delete_shortcut_label =
            com.talnemex.tv5.R.string.abc_menu_delete_shortcut_label;

    public final static int abc_menu_enter_shortcut_label =
            com.talnemex.tv5.R.string.abc_menu_enter_shortcut_label;

    public final static int abc_menu_function_shortcut_label =
            com.talnemex.tv5.R.string.abc_menu_function_shortcut_label;

    public final static int abc_menu_meta_shortcut_label =
            com.talnemex.tv5.R.string.abc_menu_meta_shortcut_label;

    public final static int abc_menu_shift_shortcut_label =
            com.talnemex.tv5.R.string.abc_menu_shift_shortcut_label;

    public final static int abc_menu_space_shortcut_label =
            com.talnemex.tv5.R.string.abc_menu_space_shortcut_label;

    public final static int abc_menu_sym_shortcut_label =
            com.talnemex.tv5.R.string.abc_menu_sym_shortcut_label;

    public final static int abc_prepend_shortcut_label =
            com.talnemex.tv5.R.string.abc_prepend_shortcut_label;

    /**
     * Five searchview_description_ ids follow. Being separate ids, each can carry its own text and
     * translation without affecting the others.
     */
    public final static int abc_search_hint =
            com.talnemex.tv5.R.string.abc_search_hint;

    public final static int abc_searchview_description_clear =
            com.talnemex.tv5.R.string.abc_searchview_description_clear;

    public final static int abc_searchview_description_query =
            com.talnemex.tv5.R.string.abc_searchview_description_query;

    public final static int abc_searchview_description_search =
            com.talnemex.tv5.R.string.abc_searchview_description_search;

    public final static int abc_searchview_description_submit =
            com.talnemex.tv5.R.string.abc_searchview_description_submit;

    public final static int abc_searchview_description_voice =
            com.talnemex.tv5.R.string.abc_searchview_description_voice;

    public final static int abc_shareactionprovider_share_with =
            com.talnemex.tv5.R.string.abc_shareactionprovider_share_with;

    public final static int abc_shareactionprovider_share_with_application =
            com.talnemex.tv5.R.string.abc_shareactionprovider_share_with_application;

    public final static int abc_toolbar_collapse_description =
            com.talnemex.tv5.R.string.abc_toolbar_collapse_description;

    /**
     * The deeplink_ ids are only ints like the rest. Code needing their text must look it up, and
     * that text comes from the resources, not from this class.
     */
    public final static int deeplink_camera =
            com.talnemex.tv5.R.string.deeplink_camera;

    public final static int deeplink_scheme =
            com.talnemex.tv5.R.string.deeplink_scheme;

    public final static int deeplink_web_host =
            com.talnemex.tv5.R.string.deeplink_web_host;

    public final static int deeplink_web_scheme =
            com.talnemex.tv5.R.string.deeplink_web_scheme;

    /**
     * Placed here by alphabetical order rather than by grouping.
     */
    public final static int search_menu_title =
            com.talnemex.tv5.R.string.search_menu_title;

    /**
     * A new id added after this one must name an existing R.string field.
     */
    public final static int status_bar_notification_info_overflow =
            com.talnemex.tv5.R.string.status_bar_notification_info_overflow;
}

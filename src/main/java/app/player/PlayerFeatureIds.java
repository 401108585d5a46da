/*
 * Re-exports eight R.bool entries under their unchanged names as public static int fields, so
 * other code can reach them through this holder; the class does nothing beyond holding these
 * values.
 */
package app.player;

public final class PlayerFeatureIds {
    public static final int drm_player_only = R.bool.drm_player_only;
    public static final int native_player_supported = R.bool.native_player_supported;
    public static final int init_connection_manager_with_request = R.bool.init_connection_manager_with_request;
    public static final int bugsnag_enabled = R.bool.bugsnag_enabled;
    public static final int abc_config_actionMenuItemAllCaps = R.bool.abc_config_actionMenuItemAllCaps;
    public static final int is_leanback = R.bool.is_leanback;
    public static final int abc_allow_stacked_button_bar = R.bool.abc_allow_stacked_button_bar;
    public static final int abc_action_bar_embed_tabs = R.bool.abc_action_bar_embed_tabs;
}

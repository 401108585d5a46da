/*
 * Holds integer identifiers for boolean resources, passed to Resources.getBoolean.
 */
package com.norvolin.tv.vote;

public final class BoolResourceIds {

    public static final int abc_action_bar_embed_tabs = 2131034112;

    public static final int abc_allow_stacked_button_bar = 2131034113;

    public static final int abc_config_actionMenuItemAllCaps = 2131034114;

    public static final int bugsnag_enabled = 2131034119;

    public static final int drm_player_only = 2131034121;

    public static final int hud_enabled = 2131034137;

    public static final int hud_gravity_align_bottom = 2131034138;

    public static final int hud_gravity_align_end = 2131034139;

    public static final int init_connection_manager_with_request = 2131034141;

    /**
     * Gate for the whole vote feature: LibraryInit skips all vote setup when this resource is
     * false, leaving AnalyticsHub unattached.
     */
    public static final int is_enabled_vote_notification = 2131034143;

    public static final int is_leanback = 2131034145;

    public static final int native_player_supported = 2131034153;

}

/*
 * Integer ids of boolean resources; DisplayUtils reads is_leanback, which, assigned in a static
 * block, is not a compile-time constant and so is not inlined into callers.
 */
package com.talnemex.libdeviceutils;

public final class DisplayResources {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int bugsnag_enabled = 2131034119;
    public static final int init_connection_manager_with_request = 2131034141;
    public static final int is_leanback;
    static {
        is_leanback = 2131034145;
    }
}

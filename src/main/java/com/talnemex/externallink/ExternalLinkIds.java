/*
 * Declares four fixed int ids; three are compile-time constants, while lel_show_web_view_toolbar
 * is set in the static block instead.
 */
package com.talnemex.externallink;

public final class ExternalLinkIds {
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int lel_show_web_view_toolbar;

    static {
        lel_show_web_view_toolbar = 2131034146;
    }
}

/*
 * Holds integer ids of boolean resources as named constants. The two hud_gravity_align fields are
 * blank finals assigned in the static block, so unlike the others they are not compile-time
 * constants. Other classes read them at run time instead of inlining them, and they cannot serve
 * as switch case labels.
 */
package com.talnemex.libhud;

public final class BoolResourceIds {
	public static final int abc_action_bar_embed_tabs = 0x7f050000;
	public static final int abc_allow_stacked_button_bar = 0x7f050001;
	public static final int abc_config_actionMenuItemAllCaps = 0x7f050002;
	public static final int bugsnag_enabled = 0x7f050007;
	public static final int drm_player_only = 0x7f050009;
	public static final int hud_enabled = 0x7f050019;
	public static final int hud_gravity_align_bottom;
	public static final int hud_gravity_align_end;
	public static final int init_connection_manager_with_request = 0x7f05001d;
	public static final int is_leanback = 0x7f050021;
	public static final int native_player_supported = 0x7f050029;

	static {
		hud_gravity_align_bottom = 0x7f05001a;
		hud_gravity_align_end = 0x7f05001b;
	}
}

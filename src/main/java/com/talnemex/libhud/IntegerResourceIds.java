/*
 * Holds integer ids of integer resources as named constants, listed in ascending order of value.
 * The two hud ratio fields are assigned in the static block, so they are read at run time rather
 * than inlined as compile-time constants, and they cannot be switch case labels.
 */
package com.talnemex.libhud;

public final class IntegerResourceIds {
	public static final int abc_config_activityDefaultDur = 0x7f0b0000;
	public static final int abc_config_activityShortDur = 0x7f0b0001;
	public static final int blocking_request_timeout_ms = 0x7f0b0010;
	public static final int cancel_button_image_alpha = 0x7f0b0012;
	public static final int config_tooltipAnimTime = 0x7f0b0016;
	public static final int device_id_version = 0x7f0b001b;
	public static final int hud_padding_to_display_width_ratio;
	public static final int hud_width_to_display_width_ratio;
	public static final int status_bar_notification_info_maxnum = 0x7f0b0044;

	static {
		hud_padding_to_display_width_ratio = 0x7f0b0025;
		hud_width_to_display_width_ratio = 0x7f0b0026;
	}
}

/*
 * Integer resource ids; DeviceIdUtils reads device_id_version, which, assigned in a static block,
 * is not a compile-time constant and so is not inlined into callers.
 */
package com.talnemex.libdeviceutils;

public final class DeviceIdResources {
    public static final int abc_config_activityDefaultDur = 2131427328;
    public static final int abc_config_activityShortDur = 2131427329;
    public static final int cancel_button_image_alpha = 2131427346;
    public static final int config_tooltipAnimTime = 2131427350;
    public static final int device_id_version;
    public static final int status_bar_notification_info_maxnum = 2131427396;

    static {
        device_id_version = 2131427355;
    }
}

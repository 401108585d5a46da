/*
 * Holds integer identifiers for integer resources, passed to Resources.getInteger.
 */
package com.norvolin.tv.vote;

public final class IntResourceIds {

    public static final int abc_config_activityDefaultDur = 2131427328;

    public static final int abc_config_activityShortDur = 2131427329;

    public static final int blocking_request_timeout_ms = 2131427344;

    public static final int cancel_button_image_alpha = 2131427346;

    public static final int config_tooltipAnimTime = 2131427350;

    public static final int device_id_version = 2131427355;

    public static final int hud_padding_to_display_width_ratio = 2131427365;

    public static final int hud_width_to_display_width_ratio = 2131427366;

    /**
     * Read by LibraryInit together with the preference key when it builds the watch-seconds
     * threshold for counting a watch.
     */
    public static final int min_watch_seconds_to_count = 2131427371;

    /**
     * Read by LibraryInit for the watch-seconds threshold a watch must reach before it may trigger
     * the vote prompt.
     */
    public static final int min_watch_seconds_to_notify = 2131427372;

    /**
     * This and the next entry feed the launch and watch count thresholds that LibraryInit builds.
     */
    public static final int required_launch_count = 2131427390;

    public static final int required_watch_count = 2131427391;

    public static final int status_bar_notification_info_maxnum = 2131427396;
}

/*
 * Re-exports seven R.integer entries under unchanged names as public static int fields; they hold
 * resource ids, not the durations, counts or timeouts themselves, which must be read through
 * Resources.
 */
package app.player;

public final class TimingIds {
    public static final int device_id_version = R.integer.device_id_version;
    public static final int abc_config_activityDefaultDur = R.integer.abc_config_activityDefaultDur;
    public static final int abc_config_activityShortDur = R.integer.abc_config_activityShortDur;
    public static final int config_tooltipAnimTime = R.integer.config_tooltipAnimTime;
    public static final int status_bar_notification_info_maxnum = R.integer.status_bar_notification_info_maxnum;
    public static final int cancel_button_image_alpha = R.integer.cancel_button_image_alpha;
    public static final int blocking_request_timeout_ms = R.integer.blocking_request_timeout_ms;
}

/*
 * Holds named int constants for other code. Fields with inline values are compile-time constants
 * that javac copies into each class that uses them. The firebase_tracker fields are set in the
 * static block instead, so users read them from this class at run time.
 */
package com.talnemex.firebaseanalytics;

final public class AnalyticsResourceIds {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int bugsnag_enabled = 2131034119;
    public static final int firebase_tracker_actions;
    public static final int firebase_tracker_ecommerce;
    public static final int firebase_tracker_events;
    public static final int firebase_tracker_login;
    public static final int firebase_tracker_showView;
    public static final int firebase_tracker_timings;
    public static final int init_connection_manager_with_request = 2131034141;
    public static final int is_leanback = 2131034145;

    static {
        // These are not constant expressions, so callers cannot use them as switch case labels.
        firebase_tracker_actions = 2131034122;
        firebase_tracker_ecommerce = 2131034123;
        firebase_tracker_events = 2131034124;
        firebase_tracker_login = 2131034125;
        firebase_tracker_showView = 2131034126;
        firebase_tracker_timings = 2131034127;
    }
}

/*
 * Holds int identifiers for eight named entries as constants only. Values run from 2130903040 to
 * 2130903049 with 2130903042 and 2130903043 unused, so ids cannot be computed by position.
 */
package app.res.config;

public final class IntegerResources {
    public static final int acceptable_locales = 2130903040;
    public static final int available_features = 2130903041;
    public static final int feature_1_0 = 2130903044;
    public static final int feature_with_permission = 2130903045;
    public static final int preference_player_values = 2130903046;
    public static final int replace_language_from = 2130903047;
    public static final int replace_language_to = 2130903048;
    public static final int sms_codes = 2130903049;
}

/*
 * Holds ten int constants whose values run consecutively from 2130903040 to 2130903049, rising in
 * the same order as their names sort.
 */
package com.talnemex.smartphone;

public final class ArrayRes {
  public static final int acceptable_locales = 2130903040;

  public static final int available_features = 2130903041;

  public static final int cast_expanded_controller_default_control_buttons = 2130903042;

  public static final int cast_mini_controller_default_control_buttons = 2130903043;

  public static final int feature_1_0 = 2130903044;

  public static final int feature_with_permission = 2130903045;

  public static final int preference_player_values = 2130903046;

  public static final int replace_language_from = 2130903047;

  public static final int replace_language_to = 2130903048;

  public static final int sms_codes = 2130903049;
}

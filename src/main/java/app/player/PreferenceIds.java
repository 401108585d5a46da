/*
 * Exposes a single R.array entry under the same name through this holder class.
 */
package app.player;

public final class PreferenceIds {
    public static final int preference_player_values = R.array.preference_player_values;
}

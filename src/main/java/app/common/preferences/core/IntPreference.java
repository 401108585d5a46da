/*
 * Stores an int preference under a key through BasePreference's readValue and writeValue hooks,
 * passing no change listener.
 */
package app.common.preferences.core;

import android.content.SharedPreferences;

import core.storage.preferences.model.BasePreference;

public class IntPreference extends BasePreference<Integer> {

    public IntPreference(String key) {
        // Without a default, an unset key reads as 0.
        this(key, 0);
    }

    public IntPreference(String key, int defaultValue) {
        super(key, defaultValue, null);
    }

    @Override
    protected Integer readValue(SharedPreferences preferences, String key, Integer defaultValue) {
        // getInt gives defaultValue when the key is unset.
        return preferences.getInt(key, defaultValue);
    }

    @Override
    protected void writeValue(SharedPreferences preferences, String key, Integer value) {
        preferences.edit().putInt(key, value).apply();
    }
}

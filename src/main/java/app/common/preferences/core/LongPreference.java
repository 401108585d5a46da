/*
 * Stores a long preference under a key through BasePreference's readValue and writeValue hooks,
 * passing no change listener.
 */
package app.common.preferences.core;

import android.content.SharedPreferences;

import core.storage.preferences.model.BasePreference;

public class LongPreference extends BasePreference<Long> {

    public LongPreference(String key, long defaultValue) {
        super(key, defaultValue, null);
    }

    @Override
    protected Long readValue(SharedPreferences preferences, String key, Long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    @Override
    protected void writeValue(SharedPreferences preferences, String key, Long value) {
        // apply saves to disk in the background and returns at once.
        preferences.edit().putLong(key, value).apply();
    }
}

/*
 * Stores a boolean preference under a key through BasePreference's readValue and writeValue hooks,
 * and passes the caller's change listener to BasePreference.
 */
package app.res.prefs.base;

import android.content.SharedPreferences;

import core.storage.preferences.model.BasePreference;

public class BaseBooleanPreference extends BasePreference<Boolean> {

    public BaseBooleanPreference(String key, boolean defaultValue, OnChangeListener listener) {
        super(key, defaultValue, listener);
    }

    @Override
    protected Boolean readValue(SharedPreferences preferences, String key, Boolean defaultValue) {
        // getBoolean gives defaultValue when the key is unset.
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    protected void writeValue(SharedPreferences preferences, String key, Boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}

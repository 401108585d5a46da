/*
 * Stores a string preference under a key through BasePreference's readValue and writeValue hooks,
 * and passes the caller's change listener to BasePreference.
 */
package app.res.prefs.base;

import android.content.SharedPreferences;

import core.storage.preferences.model.BasePreference;

public class BaseStringPreference extends BasePreference<String> {

    public BaseStringPreference(String key, String defaultValue, OnChangeListener listener) {
        super(key, defaultValue, listener);
    }

    @Override
    protected String readValue(SharedPreferences preferences, String key, String defaultValue) {
        // An unset key reads as defaultValue, which may be null.
        return preferences.getString(key, defaultValue);
    }

    @Override
    protected void writeValue(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}

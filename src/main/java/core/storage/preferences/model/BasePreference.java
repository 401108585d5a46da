package core.storage.preferences.model;

import android.content.SharedPreferences;

import app.common.preferences.core.Preferences;

/**
 * A typed value kept under one key in the shared preferences of {@link Preferences}, which must be
 * initialised first. An absent key reads as the default value.
 */
public abstract class BasePreference<T> {
    private final String key;
    private T defaultValue;
    private final OnChangeListener listener;

    public BasePreference(String key, T defaultValue) {
        this(key, defaultValue, null);
    }

    public BasePreference(String key, T defaultValue, OnChangeListener listener) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.listener = listener;
    }

    public String getKey() {
        return key;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public T getValue() {
        return readValue(Preferences.getInstance().getSharedPreferences(), key, defaultValue);
    }

    /**
     * Null removes the key, so the value reads as the default again.
     */
    public void setValue(T value) {
        SharedPreferences preferences = Preferences.getInstance().getSharedPreferences();
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            writeValue(preferences, key, value);
        }
        onValueChanged();
    }

    public void clear() {
        Preferences.getInstance().getSharedPreferences().edit().remove(key).apply();
        onValueChanged();
    }

    public void reset() {
        clear();
    }

    /**
     * Called after every write through this object; writes made elsewhere under the same key are not
     * reported.
     */
    protected void onValueChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    protected abstract T readValue(SharedPreferences preferences, String key, T defaultValue);

    protected abstract void writeValue(SharedPreferences preferences, String key, T value);

    public interface OnChangeListener {
        void onChanged();
    }
}

/*
 * Static getters and setters over the SharedPreferences that the Preferences singleton exposes.
 * They are looked up anew on each call, so Preferences must be set up before any of them runs.
 * Writes use apply, which changes memory at once and saves to disk in the background. A string
 * list is kept as JSON array text under a single key and read back element by element.
 */
package com.talnemex.libcommonutils;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.common.preferences.core.Preferences;

/**
 * Static access to the app's shared preferences held by {@link Preferences}.
 */
public class PreferencesUtils {

    private static SharedPreferences preferences() {
        return Preferences.getInstance().getSharedPreferences();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    /**
     * An absent key gives an empty string.
     */
    public static String getString(String key) {
        return getStringWithDefault(key, "");
    }

    public static String getStringWithDefault(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * Returns null when nothing is stored under the key or the stored text is not a JSON array.
     */
    public static List<String> readStringList(String key) {
        String json = preferences().getString(key, null);
        // Null marks a missing key, which differs from an empty list stored as [].
        if (json == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<String> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            // Text that is not a JSON array, e.g. a plain value written by putString, gives null
            // rather than a partial list.
            return null;
        }
    }

    /**
     * Stored as a JSON array, so the order is kept.
     */
    public static void writeStringList(String key, List<String> list) {
        // Replaces any earlier value under the key. For example, a, b is stored as the text
        // ["a","b"].
        preferences().edit().putString(key, new JSONArray(list).toString()).apply();
    }
}

package app.common.preferences.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talnemex.api.AuthManager;

/**
 * Holds the app's default shared preferences, which every preference item and PreferencesUtils
 * read and write. Null until init is called.
 */
public class Preferences {
    private static final Preferences instance = new Preferences();

    private SharedPreferences sharedPreferences;

    private Preferences() {
    }

    public static Preferences getInstance() {
        return instance;
    }

    public void init(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * The id of the signed-in profile, or null.
     */
    public String getCurrentProfileId() {
        return AuthManager.INSTANCE.getCurrentProfileId();
    }
}

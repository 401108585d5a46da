/*
 * Exposes the Test_mode boolean preference as a lazily created singleton. isEnabled returns the
 * stored value, and the storage service checks it in onCreate.
 */
package com.talnemex.libtvmediaplayer;

import com.talnemex.utils.BooleanPreference;

public class TestMode extends BooleanPreference {

    private static TestMode instance;

    private TestMode() {
        super("Test_mode");
    }

    public static TestMode getInstance() {
        if (instance == null) {
            instance = new TestMode();
        }
        return instance;
    }

    public boolean isEnabled() {
        return getValue();
    }
}

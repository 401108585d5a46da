/*
 * Switch row backed by a BooleanPreference. Reads and writes go straight through to the
 * preference.
 */
package com.talnemex.tools.dev.menu.items;

import com.talnemex.utils.BooleanPreference;

public class PrefBooleanItem extends BooleanItem {
    private final BooleanPreference pref;

    public PrefBooleanItem(int titleId, BooleanPreference pref) {
        super(titleId);
        this.pref = pref;
    }

    @Override
    public boolean getValue() {
        return pref.getValue();
    }

    @Override
    public void setValue(boolean value) {
        pref.setValue(value);
    }
}

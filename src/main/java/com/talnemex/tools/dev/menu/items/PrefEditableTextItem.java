/*
 * Editable text row backed by a StringPreference. The typed text is stored unchanged and shown
 * unchanged.
 */
package com.talnemex.tools.dev.menu.items;

import com.talnemex.utils.StringPreference;

public class PrefEditableTextItem extends EditableTextItem {
    private final StringPreference pref;

    public PrefEditableTextItem(int titleId, StringPreference pref) {
        super(titleId);
        this.pref = pref;
    }

    @Override
    public String getValue() {
        return pref.getValue();
    }

    @Override
    public void setValue(String value) {
        pref.setValue(value);
    }
}

/*
 * Text row whose value can be changed through a dialog. getDisplayValue pre-fills that dialog and
 * defaults to getValue, and setValue receives the typed text.
 */
package com.talnemex.tools.dev.menu.items;

public abstract class EditableTextItem extends InfoItem {
    public EditableTextItem(int titleId) {
        super(titleId);
    }

    @Override
    public int getType() {
        return TYPE_EDITABLE_TEXT;
    }

    public String getDisplayValue() {
        return getValue();
    }

    public abstract void setValue(String value);
}

/*
 * Switch row. The adapter reads getValue to draw the switch and calls setValue each time the user
 * toggles it.
 */
package com.talnemex.tools.dev.menu.items;

import com.talnemex.tools.dev.menu.DevMenuItem;

public abstract class BooleanItem extends DevMenuItem {
    public BooleanItem(int titleId) {
        super(titleId);
    }

    @Override
    public int getType() {
        return TYPE_BOOLEAN;
    }

    public abstract boolean getValue();

    public abstract void setValue(boolean value);
}

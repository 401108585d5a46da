/*
 * Read-only row that shows the title above the string returned by getValue.
 */
package com.talnemex.tools.dev.menu.items;

import com.talnemex.tools.dev.menu.DevMenuItem;

public abstract class InfoItem extends DevMenuItem {
    public InfoItem(int titleId) {
        super(titleId);
    }

    @Override
    public int getType() {
        return TYPE_TEXT;
    }

    public abstract String getValue();
}

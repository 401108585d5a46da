/*
 * Row that calls perform when its title is tapped. Subclasses supply the action.
 */
package com.talnemex.tools.dev.menu.items;

import com.talnemex.tools.dev.menu.DevMenuItem;

public abstract class ActionItem extends DevMenuItem {
    public ActionItem(int titleId) {
        super(titleId);
    }

    @Override
    public int getType() {
        return TYPE_ACTION;
    }

    public abstract void perform();
}

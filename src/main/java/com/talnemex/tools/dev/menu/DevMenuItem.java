/*
 * Base for every row in the dev menu. It holds a string resource id for the title, and getType
 * picks the row's layout and view holder in DevMenuAdapter.
 */
package com.talnemex.tools.dev.menu;

public abstract class DevMenuItem {
    /**
     * The negative value keeps headers apart from the item types 0 to 3.
     */
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_ACTION = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_EDITABLE_TEXT = 2;
    public static final int TYPE_BOOLEAN = 3;

    private final int titleId;

    public DevMenuItem(int titleId) {
        this.titleId = titleId;
    }

    public int getTitleId() {
        return titleId;
    }

    public abstract int getType();
}

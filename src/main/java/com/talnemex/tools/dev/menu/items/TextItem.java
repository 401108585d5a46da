/*
 * Read-only row whose text is fixed when the item is constructed.
 */
package com.talnemex.tools.dev.menu.items;

public class TextItem extends InfoItem {
    private final String value;

    public TextItem(int titleId, String value) {
        super(titleId);
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}

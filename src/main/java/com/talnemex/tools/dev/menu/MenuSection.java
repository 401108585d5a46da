/*
 * Groups the items shown under one header in the dev menu. The fluent setters return the section
 * so that registration can be chained.
 */
package com.talnemex.tools.dev.menu;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class MenuSection {
    private final ArrayList<DevMenuItem> items = new ArrayList<>();
    private int titleId;
    /**
     * Integer.MAX_VALUE by default, so sections that never call setOrder sort after every section
     * that does.
     */
    private int order = Integer.MAX_VALUE;

    public MenuSection addItem(DevMenuItem item) {
        items.add(item);
        return this;
    }

    public Collection<DevMenuItem> getItems() {
        // A read-only view, not a copy, so items added later show through it.
        return Collections.unmodifiableCollection(items);
    }

    public int getOrder() {
        return order;
    }

    public int getTitleId() {
        return titleId;
    }

    public MenuSection setOrder(int order) {
        this.order = order;
        return this;
    }

    public MenuSection setTitleId(int titleId) {
        this.titleId = titleId;
        return this;
    }
}

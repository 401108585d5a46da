/*
 * Supplies a Toolbar plus its title, subtitle and visibility flags.
 */
package com.talnemex.fragment;

import androidx.appcompat.widget.Toolbar;

public interface ToolbarHost {
    Toolbar getToolbar();

    String getSubtitle();

    String getTitle();

    boolean isActionBarVisible();

    boolean isBackVisible();
}

package com.talnemex.activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities. Back goes through onBackNavigation, then onBackPressedAction,
 * so subclasses can take it over at either step.
 */
public class BaseActivity2 extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        onBackNavigation();
    }

    public void onBackNavigation() {
        onBackPressedAction();
    }

    protected void onBackPressedAction() {
        super.onBackPressed();
    }

    public void setBackButtonVisible(boolean visible) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(visible);
        }
    }

    /**
     * Subclasses close what they show above the page (dialogs, search) here.
     */
    protected void hideOverlays() {
    }

    /**
     * The audio player's bottom sheet covers the page while it is open, so the action bar hides with it.
     */
    public void onPlayerSheetOpened() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public void onPlayerSheetClosed() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }
}

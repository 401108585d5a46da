/*
 * Activity base that manages a toolbar used as the support action bar, an optional start-side
 * navigation drawer and a collapsible search menu item. After each content change it looks up the
 * default toolbar and a drawer view by id and installs the toolbar. Once both a drawer and a
 * toolbar exist, it builds a DrawerToggle. setToolbar swaps in another toolbar, hiding the default
 * one, and rebuilds the toggle so the drawer follows the current toolbar. With a drawer, home
 * opens it, and back first closes an open drawer.
 */
package com.talnemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talnemex.smartphone.StringResourceIds;
import com.talnemex.smartphone.ViewIds;

public class BaseActivity extends BaseActivity2 {

    /**
     * Rebuilt by setupDrawerToggle whenever the toolbar changes or a drawer is found; null while
     * either is missing.
     */
    private DrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;

    /**
     * Toolbar found in the layout by id; setToolbar(null) falls back to it.
     */
    private Toolbar defaultToolbar;
    /**
     * Toolbar currently installed as the support action bar.
     */
    private Toolbar toolbar;

    /**
     * Captured in onCreateOptionsMenu; collapseMenuSearch does nothing until then.
     */
    private Menu menu;

    /**
     * Needs both a drawer and a toolbar; findDrawer and setToolbar both call it, and whichever
     * supplies the second piece builds the toggle.
     */
    private void setupDrawerToggle() {
        if (drawerLayout != null && toolbar != null) {
            // The old toggle is kept so its listener can be removed and its indicator state
            // carried over; a first toggle starts with the drawer indicator disabled.
            final DrawerToggle previous = drawerToggle;
            drawerToggle = createDrawerToggle(drawerLayout, toolbar);
            drawerLayout.addDrawerListener(drawerToggle);
            // Toolbar navigation clicks made while the drawer indicator is disabled go to
            // navigateUp.
            drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigateUp();
                }
            });

            if (previous != null) {
                drawerLayout.removeDrawerListener(previous);
                setDrawerIndicatorEnabled(previous.isDrawerIndicatorEnabled());
            } else {
                setDrawerIndicatorEnabled(false);
            }
            // Makes the toggle's icon match whether the drawer is currently open.
            drawerToggle.syncState();
        }
    }

    private void findDrawer() {
        View drawerView = findViewById(ViewIds.drawer);
        // Layouts without a drawer view leave drawerLayout null, and the drawer methods then do
        // nothing.
        if (drawerView != null && drawerView instanceof DrawerLayout) {
            drawerLayout = (DrawerLayout) drawerView;
            setupDrawerToggle();
        }
    }

    protected void collapseMenuSearch() {

        if (menu != null) {
            MenuItem searchItem = menu.findItem(ViewIds.menu_search);
            if (searchItem != null) {
                MenuItemCompat.collapseActionView(searchItem);
            }
        }
    }

    protected DrawerToggle createDrawerToggle(DrawerLayout drawerLayout, Toolbar toolbar) {
        return new DrawerToggle(this, drawerLayout, toolbar);
    }

    protected final Bundle getExtras() {
        // Never returns null: a missing intent or missing extras yields a new empty Bundle.
        return getIntent() != null && getIntent().getExtras() != null ?
                getIntent().getExtras() : new Bundle();
    }

    protected final String getIntentStringExtra(final String name) {
        // Null when there is no intent or no such extra.
        return getIntent() == null ? null : getIntent().getStringExtra(name);
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Needs the content view in place, since it looks the toolbar up by id; it installs the
     * default toolbar only when no toolbar was chosen before.
     */
    protected final void initToolbar() {
        defaultToolbar = (Toolbar) findViewById(ViewIds.toolbar);
        if (toolbar == null) {
            setToolbar(null);
        }
    }

    public void lockDrawer() {
        if (drawerLayout != null) {
            // Keeps the start drawer closed and ignores the swipe gesture until unlockDrawer.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
        }
    }

    public void navigateUp() {
        // Relaunches the parent in a rebuilt task only when NavUtils reports the task must be
        // recreated; otherwise, including when no parent is declared, this activity just finishes.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent != null && NavUtils.shouldUpRecreateTask(this, upIntent)) {
            NavUtils.navigateUpTo(this, upIntent);
        } else {
            finish();
        }
    }

    protected void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Called from setToolbar right after setSupportActionBar, so getSupportActionBar already
     * reflects the new toolbar, and overriders receive that toolbar as the argument.
     */
    protected void setupToolbar(final Toolbar toolbar) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            configureActionBar(actionBar);
        }
    }

    public void setDrawerIndicatorEnabled(boolean enabled) {
        // No effect before a toggle exists; setupDrawerToggle reapplies the previous toggle's
        // state when it rebuilds.
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(enabled);
        }
    }

    /**
     * Null selects the default toolbar and shows it, and any other toolbar hides the default.
     * Setup is skipped when the same toolbar is passed again while getSupportActionBar() is non-null.
     */
    public void setToolbar(Toolbar newToolbar) {
        if (defaultToolbar != null) {
            if (newToolbar == null) {
                newToolbar = defaultToolbar;
                defaultToolbar.setVisibility(View.VISIBLE);
            } else {
                defaultToolbar.setVisibility(View.GONE);
            }
        }
        if (newToolbar != null && (getSupportActionBar() == null || toolbar != newToolbar)) {
            toolbar = newToolbar;
            setSupportActionBar(toolbar);
            setupToolbar(toolbar);
            // Rebuilding binds the toggle to the new toolbar instead of the one it was created
            // with.
            setupDrawerToggle();
        }
    }

    /**
     * With a drawer the back arrow stands in for the drawer indicator.
     */
    @Override
    public void setBackButtonVisible(boolean visible) {
        if (drawerToggle != null) {
            setDrawerIndicatorEnabled(!visible);
        } else {
            super.setBackButtonVisible(visible);
        }
    }

    public void unlockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only otherwise falls through to the default
        // handling.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs after each content change, so toolbar and drawer are looked up again whenever the
        // layout is replaced.
        initToolbar();
        findDrawer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // With a drawer, home opens it instead of navigating up; the item is consumed either
            // way.
            if (drawerLayout != null) {
                drawerLayout.openDrawer(Gravity.START);
            } else {
                navigateUp();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after state restore, so the toggle's syncState() call from
        // setupDrawerToggle is repeated here.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem searchItem = menu.findItem(ViewIds.menu_search);
        if (searchItem != null) {
            // The listener is attached again on every prepare; collapsing invalidates the menu so
            // the items hidden on expand reappear on the next prepare.
            MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    invalidateOptionsMenu();
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {

                    // Hide every other menu item while the search view is expanded
                    for (int i = 0; i < BaseActivity.this.menu.size(); i++) {
                        MenuItem menuItem = BaseActivity.this.menu.getItem(i);
                        if (menuItem != item) {
                            menuItem.setVisible(false);
                        }
                    }

                    return true;
                }
            });
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (toolbar != null) {
            // Also copies the title to the installed toolbar, because configureActionBar turns off
            // the action bar's own title display.
            toolbar.setTitle(title);
        }
    }

    /**
     * Toggle whose onDrawerOpened(View) also hides the soft keyboard. open_link and close are passed as the
     * open and close content descriptions.
     */
    public static class DrawerToggle extends ActionBarDrawerToggle {

        private final BaseActivity activity;

        public DrawerToggle(final BaseActivity activity, final DrawerLayout drawerLayout,
                            final Toolbar toolbar) {
            super(activity, drawerLayout, toolbar, StringResourceIds.open_link,
                    StringResourceIds.close);
            this.activity = activity;
            toolbar.getNavigationIcon();
        }

        @Override
        public void onDrawerOpened(final View drawerView) {
            super.onDrawerOpened(drawerView);
            // Hides the keyboard of the focused view so it does not stay up over the opened
            // drawer.
            final InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            final View focus = activity.getCurrentFocus();
            // With no focused view there is no window token to pass, so nothing is hidden.
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}

/*
 * Hosts one content fragment in the page container and switches it when a page is requested
 * through PageRouter or an incoming intent. Requests go from onNewIntent or onPageRequested into
 * showPageInternal. For the entry pages it sends an open-content broadcast; for any other page it
 * builds a fragment in showContentPage. The paused flag, set in onPause and cleared in onResume,
 * decides whether intents wait in pendingIntent and whether requests are dropped. lastOrientation
 * links showContentPage to onConfigurationChanged, which detaches and reattaches the shown
 * fragment when the orientation differs from the one recorded.
 */
package com.talnemex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talnemex.app.AppConstants;
import com.talnemex.cache.ApiDefinedPagesCache;
import com.talnemex.fragment.ToolbarHost;
import com.talnemex.mvp.Presenter;
import com.talnemex.smartphone.ViewIds;
import com.talnemex.utils.BundleUtils;
import com.talnemex.utils.PageResolver;
import com.talnemex.utils.TvBroadcastManager;
import com.talnemex.utils.TvLogger;
import com.talnemex.v3.entities.PageIdTracker;

import app.navigation.FragmentNavigator;
import app.navigation.PageRouter;

public class PageActivity extends BaseActivity implements PageRouter.PageHandler {
    /**
     * Set in onPause and cleared in onResume. While it is true, intents are parked in
     * pendingIntent, and showContentPage refuses to change fragments.
     */
    private boolean paused;
    /**
     * Starts at 0, which Configuration uses for an undefined orientation. Until a page is shown or
     * recreated, any real orientation therefore counts as a change.
     */
    private int lastOrientation;
    /**
     * Only the newest intent received while paused is kept; each later one overwrites the earlier.
     * It is replayed and cleared in onResume.
     */
    private Intent pendingIntent;

    /**
     * Last value applied by setContentPageVisible. It is compared with the fragment's own
     * visibility to decide whether a show or hide is needed.
     */
    private boolean contentVisible = true;

    /**
     * True only when this activity is a Presenter that is still alive.
     */
    private final boolean isNavigationBlocked() {
        return this instanceof Presenter && ((Presenter) this).isAlive();
    }

    /**
     * Pops the fragment back stack synchronously. If an entry was popped, the page is forced
     * visible again, because it may have been hidden. With an empty stack, the superclass handles
     * back.
     */
    @Override
    public void onBackNavigation() {
        if (isFinishing() || isChangingConfigurations()) {
            return;
        }
        if (getSupportFragmentManager().popBackStackImmediate()) {
            setContentPageVisible(true);
        } else {
            super.onBackNavigation();
        }
    }

    @Override
    public final void onPageRequested(String page, Bundle args) {
        // A request arriving while paused is dropped, not queued, unless this activity is a live
        // Presenter. Intents are queued instead by onNewIntent.
        if (isPaused() && !isNavigationBlocked()) {
            return;
        }

        // A null page becomes the default page, which showPageInternal sends to the broadcast path
        // instead of creating a fragment.
        if (page == null) {
            page = AppConstants.PAGE_DEFAULT;
        }
        // showContentPage reads args.getBoolean without a null check, so args must never reach it
        // as null.
        if (args == null) {
            args = new Bundle();
        }

        showPageInternal(page, args);
    }

    /**
     * The intent action is the page name and its extras are the arguments. Both may be null;
     * onPageRequested fills in defaults.
     */
    protected void handleIntent(Intent intent) {
        String page = intent.getAction();
        Bundle args = intent.getExtras();

        onPageRequested(page, args);
    }

    protected boolean hasContentPage() {
        return getSupportFragmentManager().findFragmentById(ViewIds.page_container) != null;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isContentVisible() {
        return contentVisible;
    }

    /**
     * Applies a toolbar host's subtitle, toolbar, back button and title, but only when the host
     * reports its action bar as not visible; otherwise nothing changes.
     */
    public void onToolbarHostChanged(ToolbarHost toolbarHost) {
        if (!toolbarHost.isActionBarVisible()) {

            String subtitle = toolbarHost.getSubtitle();
            PageIdTracker tracker = PageIdTracker.INSTANCE;
            // The subtitle is stored as the current page id in the shared PageIdTracker.
            tracker.setPageId(subtitle);

            setToolbar(toolbarHost.getToolbar());

            int backstackCount = getSupportFragmentManager().getBackStackEntryCount();
            // With an empty back stack the back button is always requested hidden.
            setBackButtonVisible(toolbarHost.isBackVisible() && backstackCount != 0);

            String title = toolbarHost.getTitle();
            // A null or empty title leaves the current activity title as it is.
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only an orientation change leads to work here; other configuration changes compare equal
        // and are ignored.
        recreateContentPageIfNeeded2();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TvLogger.logDebugFormatted(this, "onNewIntent: ", intent.getAction());

        // while paused the intent is kept and handled on resume
        if (isPaused()) {
            pendingIntent = intent;
        } else {
            handleIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        // The flag is cleared before super.onResume, so anything reached during resume sees the
        // activity as active, not paused.
        paused = false;
        super.onResume();

        // check pending intent which was delayed
        if (pendingIntent != null) {
            // The parked intent goes through onPageRequested, with the same null defaults that
            // handleIntent would give it.
            onPageRequested(pendingIntent.getAction(), pendingIntent.getExtras());
            pendingIntent = null;
        }
    }

    /**
     * Recreate top content fragment if orientation was changed
     */
    protected void recreateContentPageIfNeeded2() {
        // Example: the page was shown in portrait (1) and the device turns to landscape (2). The
        // fragment is detached and reattached so its view is rebuilt, and lastOrientation becomes
        // 2. With no fragment, lastOrientation is not updated.
        int orientation = getResources().getConfiguration().orientation;

        if (orientation != lastOrientation) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final Fragment oldFragment = fragmentManager.findFragmentById(ViewIds.page_container);
            if (oldFragment == null) {
                return;
            }

            TvLogger.logDebugFormatted(this, "recreateContentPageIfNeeded() - detach and attach old fragment ", oldFragment);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.detach(oldFragment);
            // The detach is committed immediately, so the fragment's view is torn down before the
            // attach in the second transaction rebuilds it. The state-loss variant lets this
            // proceed even after state was saved.
            transaction.commitNowAllowingStateLoss();

            transaction = getSupportFragmentManager().beginTransaction();

            transaction.attach(oldFragment);

            // The subclass hook gets the same chance to adjust the transaction as when a page is
            // first shown.
            addFragmentToTransaction(oldFragment, transaction);

            transaction.commitNowAllowingStateLoss();

            lastOrientation = orientation;
        }
    }

    public void setContentPageVisible(boolean visible) {
        if (isFinishing()) {
            return;
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final Fragment oldFragment = fragmentManager.findFragmentById(ViewIds.page_container);
        if (oldFragment == null) {
            // Nothing to update
            return;
        }

        if (!isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // A transaction is needed when either the fragment's real visibility or the stored
            // flag disagrees with the request. The transaction is committed even when empty, and
            // the flag is updated in every case.
            if (visible != oldFragment.isVisible() || visible != contentVisible) {
                if (visible) {
                    TvLogger.logDebugFormatted(this, "setContentPageVisible - show old fragment ", oldFragment);
                    transaction.show(oldFragment);
                } else {
                    TvLogger.logDebugFormatted(this, "setContentPageVisible - hide old fragment ", oldFragment);
                    transaction.hide(oldFragment);

                    // Hiding the page also hides overlays; showing it leaves overlays alone.
                    hideOverlays();
                }
            }
            transaction.commitNowAllowingStateLoss();
            this.contentVisible = visible;
        }
    }

    /**
     * Empty hook, called after a replace in showContentPage and after a reattach in
     * recreateContentPageIfNeeded2, before each commit.
     */
    protected void addFragmentToTransaction(Fragment fragment, FragmentTransaction transaction) {
    }

    /**
     * Builds the fragment for a page and places it in the container, tagged with the resolved page
     * id. A null fragment, a paused activity, or the same tag with equal arguments all leave the
     * screen unchanged.
     */
    protected void showContentPage(String page, Bundle args) {
        TvLogger.logDebugFormatted(this, "showContentPage ", page);

        final FragmentNavigator navigator = FragmentNavigator.getInstance();
        final Fragment newFragment = navigator.createFragment(page, args);
        final String newPageId = PageResolver.INSTANCE.resolvePageId(page, args);

        if (newFragment == null) {
            return;
        }

        if (isPaused()) {
            return;
        }

        // Do not show same page again.
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final Fragment oldFragment = fragmentManager.findFragmentById(ViewIds.page_container);
        if (oldFragment != null) {
            if (TextUtils.equals(oldFragment.getTag(), newPageId) && BundleUtils.areEqual(oldFragment.getArguments(), args)) {
                return;
            }
        }

        hideOverlays();

        // The main page is the one whose resolved id matches the last page id in
        // ApiDefinedPagesCache.
        boolean mainPage = TextUtils.equals(newPageId, ApiDefinedPagesCache.INSTANCE.getLastPageId());

        if (mainPage && oldFragment != null) {
            TvLogger.logDebugFormatted(this, "pop back stack, main ", page);
            // Every back-stack entry this method adds is named main_stack, so an inclusive pop by
            // that name unwinds them. The pop is queued and runs before the later commit, because
            // pending operations execute in order.
            fragmentManager.popBackStack("main_stack", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // For the main page, a new fragment is created only when none with its tag exists or args
        // carry clean=true. Otherwise the queued pop alone brings it back.
        if (!mainPage || fragmentManager.findFragmentByTag(newPageId) == null || args.getBoolean("clean")) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.replace(ViewIds.page_container, newFragment, newPageId);

            addFragmentToTransaction(newFragment, transaction);

            // Only a non-main page that replaces an existing one is put on the back stack. The
            // first page and the main page are never stacked.
            if (oldFragment != null && !mainPage) {
                TvLogger.logDebugFormatted(this, "replace & add to back stack transaction ", page);
                transaction.addToBackStack("main_stack");
            }

            TvLogger.logDebugFormatted(this, "commit transaction ", page);
            transaction.commit();

            // Records the orientation the page was created under, which
            // recreateContentPageIfNeeded2 compares against later.
            lastOrientation = getResources().getConfiguration().orientation;

            // Runs after commit is scheduled; commit is asynchronous, so the fragment may not be
            // attached yet.
            onContentPageShown();
        }
    }


    protected void onContentPageShown() {
    }

    /**
     * Sends ACTION_OPEN_CONTENT through TvBroadcastManager only when the container is empty; with
     * a page already shown the request does nothing.
     */
    protected void broadcastMissingPage() {
        if (!hasContentPage()) {
            Intent openContents = new Intent(AppConstants.ACTION_OPEN_CONTENT);
            TvBroadcastManager.getInstance().sendBroadcast(openContents);
        }
    }

    protected void showPageInternal(String page, Bundle args) {
        // The default, main, home and start pages never create a fragment here; they go to the
        // broadcast path.
        if (AppConstants.PAGE_DEFAULT.equals(page)
                || Intent.ACTION_MAIN.equals(page)
                || AppConstants.PAGE_HOME.equals(page)
                || AppConstants.PAGE_START.equals(page)) {
            broadcastMissingPage();
        } else {
            showContentPage(page, args);
        }
    }
}

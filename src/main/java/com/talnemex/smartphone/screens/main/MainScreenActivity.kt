/*
 * Runs the main screen, which combines a page container with a search toolbar and drawer, an
 * embedded online player and an audio player sheet. onCreate builds the player's presenter and
 * view pair through MvpLifecycle and stores it in playerMvp, which the back, key, result, page and
 * drawer handlers below then read. Page requests either go to the main, by-id and block-page
 * loaders, or are turned into a ContentIdentity and passed to the player presenter. Back presses,
 * key events and activity results go to the player and the page before the base class. Navigation
 * is hidden while the player is minimized or fullscreen, or while the audio sheet is expanded.
 */
package com.talnemex.smartphone.screens.main

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.navigation.PageRouter
import com.talnemex.activity.BaseActivity
import com.talnemex.activity.MvpPageContainerActivity
import com.talnemex.api.AuthManager
import com.talnemex.app.AppConstants
import com.talnemex.app.Page
import com.talnemex.app.ErrorDialogs
import com.talnemex.features.player.related.RelatedContentContext
import com.talnemex.fragment.ToolbarHost
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.Presenter
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.audioshowPlayer.AudioPlayerFragment
import com.talnemex.smartphone.screens.player.online.OnlinePlayerScreenPresenter
import com.talnemex.smartphone.screens.player.online.OnlinePlayerScreenView
import com.talnemex.utils.FeaturesHelper
import com.talnemex.utils.SecondarySupportedKeys
import com.talnemex.utils.SupportedKeys
import com.talnemex.v3.fragment.MainMenuFragment
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.utils.BackPressHandler
import com.talnemex.v3.utils.MainPageLaunchHelper
import com.talnemex.widgets.MaterialSearchView
import com.talnemex.widgets.StatusBarStub

class MainScreenActivity : MvpPageContainerActivity<MainScreenPresenter, SearchScreenView>(),
        Presenter {

    /**
     * Set in onCreate. Its presenter and view are read through nullable accessors, so handlers do
     * nothing once the view has been cleared on destroy.
     */
    private lateinit var playerMvp: MvpLifecycle<OnlinePlayerScreenPresenter, OnlinePlayerScreenView>

    /**
     * A present "id" decides the result alone: if the action matches none of the seven pages, this
     * returns null without looking at "episode_id". Null params also give null.
     */
    private fun parseContentIdentity(action: String?, params: Bundle?): ContentIdentity? {
        val id = params?.getString("id")
        if (id != null) {
            return when (action) {
                AppConstants.CHANNEL_PAGE -> ContentIdentity.ofChannel(id)
                AppConstants.MOVIE_PAGE -> ContentIdentity.ofMovie(id)
                AppConstants.SERIES_PAGE -> ContentIdentity.ofSeries(id)
                AppConstants.FAVORITE_CHANNEL_PAGE -> ContentIdentity.ofChannel(id)
                AppConstants.FAVORITE_MOVIE_PAGE -> ContentIdentity.ofMovie(id)
                AppConstants.FAVORITE_SERIES_PAGE -> ContentIdentity.ofSeries(id)
                AppConstants.FOURTH_SUPPORTED_KEY -> ContentIdentity.ofEvent(id)
                else -> null
            }
        }
        val episodeId = params?.getString("episode_id")
        // With no "id", only a series page with "episode_id" yields an identity. For example,
        // MOVIE_PAGE with only "episode_id" gives null.
        return if (episodeId != null && action == AppConstants.SERIES_PAGE) {
            ContentIdentity.ofEpisode(episodeId)
        } else null
    }

    override fun createPresenter() = MainScreenPresenter()

    /**
     * Inflates the layout first, then builds the page view over it with a router bound to this
     * activity.
     */
    override fun createView() = setContentView(R.layout.activity_main_screen).let {
        SearchScreenView(this, RouterImpl(this))
    }

    /**
     * Looked up on every access; it is null when no fragment sits in that slot or the fragment is
     * some other type.
     */
    private val audioPlayerFragment
        get() = supportFragmentManager.findFragmentById(R.id.audioPlayerFragment) as? AudioPlayerFragment

    /**
     * Each attached audio player gets a sheet callback. Navigation is hidden while the player view
     * reports fullscreen landscape for the current configuration, or while the sheet is expanded.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        (fragment as? AudioPlayerFragment)?.setOnSheetStateChanged { isExpanded ->
            updateNavigationState(playerMvp.view?.isFullscreenLandscape(resources.configuration) == true, isExpanded)
        }
    }

    /**
     * The same flag both feeds the navigation state and sets the sheet's expansion. The navigation
     * state uses the sheet's expansion as read before that change.
     */
    fun applyAudioPlayerMinimized(isMinimized: Boolean) {
        val audioPlayerFragment = audioPlayerFragment
        updateNavigationState(isMinimized, audioPlayerFragment?.isSheetExpanded == true)
        audioPlayerFragment?.setSheetExpanded(isMinimized)
    }

    override fun onBackPressed() {
        // The checks short-circuit in order. If the player consumes the press, the page is never
        // asked. The base back action runs only when the player and the page both decline and the
        // search widget is not visible.
        if (!isFinishing && !isChangingConfigurations
                && playerMvp.presenter?.handleBackPress() != true
                && presenter?.isSearchWidgetVisible != true
                && !isBackHandledByPage()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // The view is built before the MvpLifecycle, and a webview feature check and the auth
            // requirement are passed in at construction.
            val view = OnlinePlayerScreenView(this, RouterImpl(this), packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW), AuthManager.isAuthRequired(), supportFragmentManager)
            val mvp = MvpLifecycle<OnlinePlayerScreenPresenter, OnlinePlayerScreenView>(this, "presenterKey") {
                // The item comes from the "item" extra when it holds a ContentIdentity; otherwise
                // it is parsed from the intent's action and extras.
                OnlinePlayerScreenPresenter(intent?.let {
                    (it.extras?.getSerializable("item") as? ContentIdentity) ?: parseContentIdentity(it.action, it.extras)
                }, true)
            }
            // Detach the player view when the activity is destroyed
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        mvp.clearView()
                        lifecycle.removeObserver(this)
                    }
                }
            })
            mvp.setView(view)
            // playerMvp is assigned before handleIntent runs, because the page handlers in this
            // class read it.
            playerMvp = mvp
            // On a restore (savedInstanceState not null) the launch intent is not handled again.
            if (savedInstanceState == null) {
                handleIntent(intent)
            }
        } catch (e: Resources.NotFoundException) {
            // A missing resource during creation shows the corrupted-build dialog instead of
            // letting the exception escape onCreate.
            ErrorDialogs.showCorruptedBuildDialog(this, e)
        }

    }

    override fun createDrawerToggle(drawer: DrawerLayout, toolbar: Toolbar): BaseActivity.DrawerToggle = ToolbarDrawerToggle(drawer, toolbar)

    override fun setupToolbar(toolbar: Toolbar) {
        super.setupToolbar(toolbar)
        findViewById<MaterialSearchView>(R.id.searchView)?.attachToolbar(toolbar)
        // The status bar stub takes the toolbar's colour so that the two appear as one strip.
        findViewById<StatusBarStub>(R.id.statusBarStub)?.setBackgroundColor(getToolbarColor(toolbar))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        playerMvp.view?.applyConfiguration(newConfig)
    }

    override fun updateVisibleBehind(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The guard holds only on API 24 and 25 (N inclusive, O exclusive) and only while the
            // player is playing. For example, on API 26 nothing is requested. The method returns
            // true in every case.
            val needShowBackground = isAndroidNougatToOreo() && playerMvp.presenter?.playerController?.isPlaying == true
            if (needShowBackground) {
                requestVisibleBehind(true)
            }
        }
        return true
    }

    override fun onToolbarHostChanged(toolbarHost: ToolbarHost?) {
        super.onToolbarHostChanged(toolbarHost)
        // The search widget shows the toolbar host's title only when its subtitle is a supported
        // secondary key; otherwise it gets an empty string.
        val title = if (SecondarySupportedKeys.isSupported(toolbarHost?.subtitle)) {
            toolbarHost?.title
        } else null
        presenter?.searchWidgetPresenter?.setTitle(title.orEmpty())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.main_menu, menu)
        pageView?.searchWidget?.attachMenuItem(menu.findItem(R.id.menu_search))
        // Returning true keeps the menu shown.
        return true
    }

    override fun addFragmentToTransaction(fragment: Fragment, transaction: FragmentTransaction) {
        // This override only hides the fragment and never adds it. When shouldSkipFragmentAdd() is
        // true, the transaction is left unchanged.
        if (!shouldSkipFragmentAdd()) {
            transaction.hide(fragment)
        }
    }

    private fun getToolbarColor(toolbar: Toolbar): Int {
        // The resource colour is used when the toolbar background is not a plain ColorDrawable,
        // including when it is null.
        return (toolbar.background as? ColorDrawable)?.color
                ?: ContextCompat.getColor(this, R.color.group_toolbar_with_back_background)
    }

    private fun isAndroidNougatToOreo(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The page view gets the result first, then the player view. The base class sees the
        // result only if neither consumes it.
        if (pageView?.handleActivityResult(requestCode, resultCode, data) != true
                && playerMvp.view?.handleActivityResult(requestCode, resultCode, data) != true) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun isBackHandledByPage(): Boolean = (supportFragmentManager.findFragmentById(R.id.page_container) as? BackPressHandler)?.handleBackPress() ?: false

    override fun onKeyDown(keyCode: Int, event: KeyEvent) =
            (playerMvp.view?.handleKeyEvent(keyCode, event) ?: false) || super.onKeyDown(keyCode, event)

    override fun showContentPage(page: String, args: Bundle) {
        // Before navigating, opened content is closed only if it is not playing, so playing
        // content stays up under the new page.
        if (isContentOpened()) {
            playerMvp.doWithPresenter {
                if (!playerController.isPlaying) {
                    close()
                }
            }
        }
        when (page) {
            AppConstants.MAIN_PAGE -> loadAndShowMainPage()
            AppConstants.PAGE_BY_ID -> loadAndShowPage(args.getString("id"))
            AppConstants.BLOCK_PAGE -> loadAndShowBlockPage(args.getString("id"))
            else -> super.showContentPage(page, args)
        }
    }

    private fun loadAndShowPage(id: String?) {
        // A missing id makes the request a no-op.
        if (id != null) {
            withPresenter { it.tryLaunchPageByIdOrSlug(id) }
        }
    }

    private fun loadAndShowBlockPage(id: String?) {
        if (id != null) {
            withPresenter { it.tryLaunchBlockPageById(id) }
        }
    }

    /**
     * The start's first page: the no-internet page when it can't load, then "What's new" while
     * there are features the user has not seen.
     */
    private fun loadAndShowMainPage() {
        MainPageLaunchHelper.launchMainPage {
            if (FeaturesHelper().hasFeatures()) PageRouter.navigateWithOptions(Page.NEW_FEATURES)
        }
    }

    override fun showPageInternal(page: String, args: Bundle) {
        // Any open search is closed before every page change.
        findViewById<MaterialSearchView>(R.id.searchView)?.closeSearch()
        // A "clean" request closes the player before the new page is resolved.
        if (args.getBoolean("clean")) {
            playerMvp.doWithPresenter { close() }
        }
        if (SupportedKeys.isSupported(page) || page == AppConstants.CONTENT_PAGE) {
            hideContentPlayer()
            // CONTENT_PAGE is not among the pages parseContentIdentity maps. For it, the identity
            // must arrive in "item", or nothing is loaded.
            val item = (args.getSerializable("item") as? ContentIdentity) ?: parseContentIdentity(page, args)
            val relatedContext: RelatedContentContext = (args.getSerializable("related_content_context") as? RelatedContentContext
                    ?: RelatedContentContext.Empty)
            if (item != null) {
                playerMvp.doWithPresenter {
                    // Autostart is set by "force_start", or always for PLAYER_PAGE and
                    // CONTENT_PAGE. For example, a supported page without "force_start" loads the
                    // item without autostart.
                    setContentWithRelated(item, relatedContext,
                            args.getBoolean("minimized"),
                            args.getBoolean("force_start")
                                    || page == AppConstants.PLAYER_PAGE
                                    || page == AppConstants.CONTENT_PAGE,
                            args.getBoolean("back_to_parent"))
                }
            }

        } else {
            super.showPageInternal(page, args)
        }
        // This runs after either branch, so CLEAR_PLAYING_PAGE always ends the player screen.
        if (page == AppConstants.CLEAR_PLAYING_PAGE) {
            playerMvp.doWithPresenter { finishScreen() }
        }
    }

    /**
     * Content counts as opened while the embedded player's container is shown (expanded or
     * minimized).
     */
    private fun isContentOpened(): Boolean =
        findViewById<View>(R.id.playerContainer)?.visibility == View.VISIBLE

    /**
     * Content about to open in the embedded player must not stay covered by the expanded audio
     * player sheet, so an expanded sheet is collapsed.
     */
    private fun hideContentPlayer() {
        audioPlayerFragment?.collapseSheet()
    }

    /**
     * Called by the player screen: the drawer and toolbar are hidden while the player covers the
     * page.
     */
    fun setNavigationVisible(visible: Boolean) {
        if (visible) showNavigation() else hideNavigation()
    }

    /**
     * Called by the player screen: fullscreen landscape playback also hides the window's status
     * bar.
     */
    fun setFullscreenMode(fullscreen: Boolean) {
        if (fullscreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * Navigation is shown only when both flags are false. For example, (false, true) hides it.
     */
    private fun updateNavigationState(isMinimized: Boolean, isExpanded: Boolean) {
        if (isMinimized || isExpanded) {
            hideNavigation()
        } else {
            showNavigation()
        }
    }

    /**
     * This drawer toggle keeps the video sized to the space left beside the drawer.
     */
    private inner class ToolbarDrawerToggle(drawerLayout: DrawerLayout, toolbar: Toolbar) : BaseActivity.DrawerToggle(this@MainScreenActivity, drawerLayout, toolbar) {
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            super.onDrawerSlide(drawerView, slideOffset)
            // slideOffset runs from 0 when the drawer is closed to 1 when it is open, and the
            // drawer's left edge and width let the view compute the space it still has.
            playerMvp.view?.resizeVideo(slideOffset, drawerView.left, drawerView.width)
        }

        override fun onDrawerClosed(drawerView: View) {
            super.onDrawerClosed(drawerView)
            // Closing resets the resize to offset 0 and refreshes the menu fragment if one is
            // present.
            playerMvp.view?.resizeVideo(0f, drawerView.left, drawerView.width)
            (supportFragmentManager.findFragmentById(R.id.menu_fragment) as? MainMenuFragment)?.refresh()
        }
    }
}

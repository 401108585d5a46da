/*
 * Builds the player toolbar's menu items and navigation click once at construction, then refreshes
 * them from each update call. Property initializers and init blocks run top to bottom, so the
 * aspect, cast and options items are added to the menu in that order. The click handlers read the
 * stored state and navigationMode fields, so they act on whatever the last update passed. Only
 * update changes the title, icons and visibility; the cast item keeps its construction-time
 * visibility.
 */
package com.talnemex.smartphone.screens.player.holders

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.mediarouter.app.MediaRouteActionProvider
import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.playerstate.QualityState
import com.talnemex.smartphone.playerstate.SelectionItem
import com.talnemex.smartphone.screens.player.state.NavigationButtonMode
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.smartphone.screens.player.state.PlayerOverlayState
import com.talnemex.utils.CastContextHelper

class PlayerToolbar(
    private val toolbar: Toolbar,
    private val chromecastVisible: Boolean,
    private val switchScale: (PlayerScaleType) -> Unit,
    private val showOptions: () -> Unit,
    private val navigateOnBack: (NavigationButtonMode) -> Unit
) {
    /**
     * Null until the first update; before then, clicking the aspect item does nothing.
     */
    private var state: PlayerControllerState? = null
    private var navigationMode: NavigationButtonMode = NavigationButtonMode.CLOSE
    private val aspectIcon = toolbar.menu.add(StringResourceIds.zoom)
        .apply {
            setIcon(DrawableRes.ic_scale_center_crop)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                (state as? PlayerControllerState.Playback)?.playback?.scaleType?.let(switchScale)
                true
            }
            isVisible = false
        }

    init {
        toolbar.menu.add(
            0,
            ViewIds.media_route_menu_item_chromecast,
            0,
            StringResourceIds.media_route_menu_title
        ).apply {
            val actionProvider = MediaRouteActionProvider(toolbar.context)
            MenuItemCompat.setActionProvider(this, actionProvider)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // Set only here, so update never shows or hides the cast item.
            isVisible = chromecastVisible
            CastContextHelper.addMediaRouteMenu(
                menu = toolbar.menu,
                menuItemId = ViewIds.media_route_menu_item_chromecast
            )
        }
    }

    private val optionsIcon = toolbar.menu.add(StringResourceIds.settings)
        .apply {
            setIcon(DrawableRes.ic_more)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                showOptions()
                true
            }
            isVisible = true
        }
    /**
     * Last grid options list applied to optionsIcon. update compares it with != (structural list
     * equality), so an equal list leaves the button untouched.
     */
    private var optionsList: List<SelectionItem.WithIcon>? = null

    init {
        toolbar.setNavigationOnClickListener {
            navigateOnBack(navigationMode)
        }
    }

    fun update(
        state: PlayerControllerState,
        title: String?,
        subtitle: String?,
        navigationMode: NavigationButtonMode
    ) {
        this.state = state
        this.navigationMode = navigationMode
        val playbackState = state as? PlayerControllerState.Playback
        toolbar.title = title
        toolbar.subtitle = subtitle

        val aspectDrawable = playbackState?.playback?.scaleType?.let { type ->
            when (type) {
                PlayerScaleType.CENTER_INSIDE -> DrawableRes.ic_scale_original
                PlayerScaleType.CENTER_CROP -> DrawableRes.ic_scale_center_crop
                PlayerScaleType.FIT_XY -> DrawableRes.ic_scale_fit_xy
            }
        }

        toolbar.setNavigationIcon(
            when (navigationMode) {
                NavigationButtonMode.MINIMIZE -> DrawableRes.ic_down_arrow
                NavigationButtonMode.BACK -> DrawableRes.ic_toolbar_back
                NavigationButtonMode.CLOSE -> DrawableRes.ic_cross
            }
        )

        // Shown only in playback state, when isIviPlayer is false and a scale type is known.
        aspectIcon.isVisible = (playbackState != null) &&
                !playbackState.isIviPlayer &&
                aspectDrawable != null
        aspectDrawable?.let { aspectIcon.setIcon(it) }

        (state.controlsState as? PlayerOverlayState.VisibleOverlayState.ExpandedOverlayState)
            ?.optionsState
            ?.let { it as? QualityState.GridState }
            ?.options
            ?.takeIf { it != optionsList }
            ?.also { optionsList = it }
            ?.let { options ->
                when (options.size) {
                    // Runs only when the grid list has changed. If the controls are not expanded
                    // or the options are not a grid, the button keeps its last setup. An empty
                    // list hides the button. A single option turns the button into that option,
                    // keeping the previous icon if the option has none.
                    0 -> optionsIcon.isVisible = false
                    1 -> with(options[0]) {
                        icon?.let {
                            optionsIcon.setIcon(it)
                        }
                        optionsIcon.setOnMenuItemClickListener {
                            onClick()
                            true
                        }
                        optionsIcon.isVisible = true
                    }

                    else -> {
                        // Restores the generic icon and listener, which a single-option update may
                        // have replaced.
                        optionsIcon.setIcon(DrawableRes.ic_more)
                        optionsIcon.setOnMenuItemClickListener {
                            showOptions()
                            true
                        }
                        optionsIcon.isVisible = true
                    }
                }
            }
    }
}

/*
 * Shows and drives the related content strip of the player. onPlayerStateChanged merges partial
 * updates into cached fields, namely fullscreen, the related state, the controls visibility and
 * the expanded flag. From these it filters the items, decides whether the strip is visible and
 * feeds the horizontal adapter. Taps on the list are resolved by a GestureDetector rather than by
 * item views. The player's scroll gestures reach emulateDragByScrollEvents, which turns a vertical
 * swipe into one expand or collapse request until stopDragEmulation resets it.
 */
package com.talnemex.smartphone.screens.player.holders

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.addOnEndReachedListener
import app.ui.recycler.addVisibleItemsPositionsListener
import app.ui.view.setVisible
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.features.related.RelatedState
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.smartphone.screens.player.state.PlayerOverlayState
import com.talnemex.utils.DiffAdapterUtils
import com.talnemex.v3.items.IdentifiableItem
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.navigation.Router

/**
 * The related content strip over the fullscreen player: its title, and the list of related items
 * while the controls show it expanded. A tap on an item switches the player to it; a vertical
 * swipe on the player expands or collapses the strip.
 */
class RelatedContentHolder(
    rootView: View,
    router: Router,
    private val switchToRelatedContent: (IdentifiableItem) -> Unit,
    private val onRelatedExpandRequested: () -> Unit,
    private val onRelatedCollapseRequested: () -> Unit,
    onScrolledToItem: (Int, Int) -> Unit,
    onScrolledToEnd: () -> Unit,
) {
    private val container = rootView.findViewById<View>(ViewIds.relatedContentContainer)
    private val titleView = rootView.findViewById<TextView>(ViewIds.relatedTitle)
    private val list = rootView.findViewById<RecyclerView>(ViewIds.relatedList)
    private val adapter = DiffAdapterUtils.createHorizontalAdapter(router)

    /**
     * This holds the filtered list in the adapter's order, so an adapter position from a tap
     * indexes straight into it.
     */
    private var items: List<IdentifiableItem> = emptyList()
    private var fullscreen = false
    private var relatedState: RelatedState = RelatedState.Empty
    private var expanded = false
    private var controlsVisible = false
    /**
     * This is set by the first vertical swipe of a gesture and stays set until stopDragEmulation.
     * Until then, later scroll events are consumed without another request.
     */
    private var dragHandled = false

    private val tapDetector = GestureDetector(rootView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            // getOrNull also covers a child with no adapter position (-1), so such a tap is
            // consumed but switches to nothing.
            val child = list.findChildViewUnder(event.x, event.y) ?: return false
            items.getOrNull(list.getChildAdapterPosition(child))?.let(switchToRelatedContent)
            return true
        }
    })

    init {
        list.layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        list.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // Intercepting follows the detector's result: true on a single tap up, so the
            // RecyclerView takes that tap and scrolling is left alone.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) = tapDetector.onTouchEvent(e)
        })
        list.addVisibleItemsPositionsListener(onScrolledToItem)
        list.addOnEndReachedListener(onScrolledToEnd)
        titleView.setOnClickListener {
            // The title toggles the strip. The presenter's requests come back as a new controls
            // state, which updates expanded.
            if (expanded) onRelatedCollapseRequested() else onRelatedExpandRequested()
        }
    }

    /**
     * Each null argument means the value is unchanged, and the cached one is used. For example, a
     * call with only fullscreen = true reuses the last related state and controls.
     */
    fun onPlayerStateChanged(
        playerState: PlayerControllerState? = null,
        playable: PlayableContent? = null,
        relatedContent: RelatedState? = null,
        fullscreen: Boolean? = null
    ) {
        fullscreen?.let { this.fullscreen = it }
        relatedContent?.let { relatedState = it }
        playerState?.let { state ->
            val controls = state.controlsState as? PlayerOverlayState.VisibleOverlayState.ExpandedOverlayState.Controls
            controlsVisible = controls != null
            expanded = controls?.relatedExpanded == true
        }
        val content = relatedState as? RelatedState.Content
        // The item that is playing is not offered again.
        items = content?.items?.filter { it.identity.id != playable?.id } ?: emptyList()
        // The strip needs all four conditions at once. For example, fullscreen with controls shown
        // but with every related item equal to the playing one gives an empty list and hides the
        // strip.
        container.setVisible(this.fullscreen && controlsVisible && content != null && items.isNotEmpty())
        titleView.text = content?.title
        // Collapsed keeps the title visible and hides only the list.
        list.setVisible(expanded)
        adapter.setItems(items)
    }

    /**
     * A vertical swipe over the player expands (up) or collapses (down) the strip once per
     * gesture. Returns true when the swipe was used.
     */
    fun emulateDragByScrollEvents(start: MotionEvent, end: MotionEvent): Boolean {
        // When the swipe is already handled this returns true, so the rest of the gesture stays
        // consumed. Outside fullscreen or without content it returns false.
        if (!fullscreen || relatedState !is RelatedState.Content || dragHandled) return dragHandled
        val dy = end.y - start.y
        // A mostly horizontal move is not used. For example, dy = -30 with dx = 50 returns false
        // and leaves dragHandled clear.
        if (Math.abs(dy) < Math.abs(end.x - start.x)) return false
        dragHandled = true
        // Screen y grows downwards, so a negative dy is an upward swipe and expands the strip.
        if (dy < 0) onRelatedExpandRequested() else onRelatedCollapseRequested()
        return true
    }

    fun stopDragEmulation() {
        dragHandled = false
    }
}

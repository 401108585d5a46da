/*
 * Shows a self-advancing, endlessly looping carousel of banners inside one list row. The banners
 * go into a horizontal adapter, which an infinite-scroll adapter wraps before it is handed to the
 * scroll view. Binding cancels any pending advance, replaces the items, posts a step five seconds
 * later and sets the active flag; each step moves one item forward and posts the next. Touching
 * the carousel pauses the cycle until the finger lifts. A scroll listener cross-fades a shadow
 * over the outgoing and incoming banners, and an item-changed callback clears the shadow once a
 * banner settles.
 */
package com.talnemex.v3.viewholders

import android.animation.ArgbEvaluator
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.disableDefaultChangeAnimation
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.color as ColorIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.DiffAdapterUtils
import com.talnemex.v3.items.BannersList
import com.talnemex.v3.navigation.Router
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter
import kotlin.math.abs

class BannerCarouselViewHolder(itemView: View, router: Router) : ItemViewHolder<BannersList>(itemView) {
    private val list: DiscreteScrollView = itemView.findViewById(ViewIds.list)
    private val adapter = DiffAdapterUtils.createHorizontalAdapter(router)
    private val scrollAdapter = InfiniteScrollAdapter<ItemViewHolder<*>>(adapter)
    private val evaluator = ArgbEvaluator()
    private val shadowColor = ContextCompat.getColor(itemView.context, ColorIds.shadow_transparent)
    /**
     * Set by binding and cleared by recycling, so a step that was already queued does nothing once
     * the holder has been recycled.
     */
    private var active = false

    init {
        list.disableDefaultChangeAnimation()
        list.setNestedScrollingEnabled(false)
        list.setHasFixedSize(true)
        list.adapter = scrollAdapter
        // Keeps two items on each side laid out, so neighbouring banners are ready when the
        // carousel scrolls.
        list.setOffscreenItems(2)

        list.addOnItemChangedListener(ClearForegroundCallback)
        list.addScrollListener(object : DiscreteScrollView.ScrollListener<RecyclerView.ViewHolder> {
            override fun onScroll(offset: Float, currentIndex: Int, newIndex: Int, currentHolder: RecyclerView.ViewHolder?, newHolder: RecyclerView.ViewHolder?) {
                // The offset's sign gives the direction; only its size drives the fade. For
                // example, an offset of -0.25 shades the current banner a quarter of the way
                // toward shadowColor and leaves the incoming one at three quarters.
                val progress = abs(offset)
                (currentHolder?.itemView as? FrameLayout)?.let {
                    it.foreground = ColorDrawable(evaluator.evaluate(progress, 0, shadowColor) as Int)
                }
                (newHolder?.itemView as? FrameLayout)?.let {
                    it.foreground = ColorDrawable(evaluator.evaluate(progress, shadowColor, 0) as Int)
                }
            }
        })
        list.setItemTransitionTimeMillis(200)

        // Any touch event stops the pending step, and lifting or cancelling schedules a fresh one,
        // so auto-scroll resumes five seconds after the last touch. Returning false lets the
        // scroll view still handle the gesture.
        list.setOnTouchListener { _, event ->
            cancelAutoScroll()
            if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                postAutoScroll()
            }
            false
        }
    }

    /**
     * Declared after the init block, so it is still unset while init runs; the touch listener only
     * reads it on a later touch event.
     */
    private val autoScrollTask = Runnable {
        if (active) {
            scrollToNextItem()
        }
    }

    private fun postAutoScroll() = list.postDelayed(autoScrollTask, 5000)

    private fun cancelAutoScroll() = list.removeCallbacks(autoScrollTask)

    private fun scrollToNextItem() {
        // Removes any queued copy first, so no more than one step of this task is ever pending.
        cancelAutoScroll()
        // With no items the chain stops here and nothing is reposted until the next bind.
        if (adapter.itemCount > 0) {
            list.smoothScrollToPosition(list.currentItem + 1)
            postAutoScroll()
        }
    }

    override fun onRecycled() {
        active = false
        cancelAutoScroll()
        super.onRecycled()
    }

    override fun onBindItem(item: BannersList) {
        // Cancels first, so rebinding a recycled or reused holder never leaves two timers running.
        cancelAutoScroll()
        // A single banner is doubled so the carousel still has something to scroll to
        adapter.setItems(item.items.takeIf { it.size > 1 } ?: item.items.plus(item.items))
        postAutoScroll()
        active = true
    }

    /**
     * Resets the tint to fully transparent once a banner settles, so no shadow from an interrupted
     * swipe is left behind.
     */
    private object ClearForegroundCallback : DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {

        override fun onCurrentItemChanged(holder: RecyclerView.ViewHolder?, position: Int) {
            (holder?.itemView as? FrameLayout)?.let {
                it.foreground = ColorDrawable(0)
            }
        }
    }
}

package app.ui.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * Changed items are rebound in place, without the default cross-fade.
 */
fun RecyclerView.disableDefaultChangeAnimation() {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}

/**
 * Runs the listener after every scroll, and after every layout, that leaves the list's last item
 * visible. Needs a LinearLayoutManager (or a GridLayoutManager).
 */
fun RecyclerView.addOnEndReachedListener(listener: () -> Unit) = addOnScrollListener {
    val layoutManager = layoutManager as? LinearLayoutManager ?: return@addOnScrollListener
    val lastPosition = layoutManager.findLastVisibleItemPosition()
    if (lastPosition != RecyclerView.NO_POSITION && lastPosition == layoutManager.itemCount - 1) {
        listener()
    }
}

/**
 * Runs the listener after every scroll, and after every layout.
 */
fun RecyclerView.addOnScrollListener(listener: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            listener()
        }
    })
}

fun RecyclerView.addScrollStateChangeListener(listener: (newState: Int) -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            listener(newState)
        }
    })
}

/**
 * Reports the first visible position and the number of visible items whenever either changes.
 * Needs a LinearLayoutManager (or a GridLayoutManager).
 */
fun RecyclerView.addVisibleItemsPositionsListener(listener: (firstPosition: Int, visibleCount: Int) -> Unit) {
    var lastReported: Pair<Int, Int>? = null
    addOnScrollListener {
        val layoutManager = layoutManager as? LinearLayoutManager ?: return@addOnScrollListener
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        val visible = firstPosition to layoutManager.findLastVisibleItemPosition() - firstPosition + 1
        if (firstPosition != RecyclerView.NO_POSITION && visible != lastReported) {
            lastReported = visible
            listener(visible.first, visible.second)
        }
    }
}

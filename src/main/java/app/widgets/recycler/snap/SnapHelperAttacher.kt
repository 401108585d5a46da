package app.widgets.recycler.snap

import android.view.Gravity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a linear list so that an item's start edge lines up with the list's start padding when
 * gravity is Gravity.START; any other gravity keeps LinearSnapHelper's centre snapping. Once the
 * last item is fully shown nothing snaps, so the end of the list stays reachable.
 */
class SnapHelperAttacher(private val gravity: Int) : LinearSnapHelper() {

    fun attachTo(recyclerView: RecyclerView) = attachToRecyclerView(recyclerView)

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        if (gravity != Gravity.START || layoutManager !is LinearLayoutManager) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView) ?: intArrayOf(0, 0)
        }
        val helper = orientationHelper(layoutManager)
        val distance = if (isStartAtEnd(layoutManager)) {
            helper.getDecoratedEnd(targetView) - helper.endAfterPadding
        } else {
            helper.getDecoratedStart(targetView) - helper.startAfterPadding
        }
        return if (layoutManager.canScrollHorizontally()) intArrayOf(distance, 0) else intArrayOf(0, distance)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (gravity != Gravity.START || layoutManager !is LinearLayoutManager) {
            return super.findSnapView(layoutManager)
        }
        val first = layoutManager.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION ||
            layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
        ) {
            return null
        }
        val child = layoutManager.findViewByPosition(first) ?: return null
        val helper = orientationHelper(layoutManager)
        val visible = if (isStartAtEnd(layoutManager)) {
            helper.endAfterPadding - helper.getDecoratedStart(child)
        } else {
            helper.getDecoratedEnd(child) - helper.startAfterPadding
        }
        // The first item wins while at least half of it is shown; otherwise the next one does.
        return if (visible * 2 >= helper.getDecoratedMeasurement(child)) {
            child
        } else {
            layoutManager.findViewByPosition(first + 1)
        }
    }

    private fun orientationHelper(layoutManager: LinearLayoutManager): OrientationHelper =
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper.createHorizontalHelper(layoutManager)
        } else {
            OrientationHelper.createVerticalHelper(layoutManager)
        }

    /**
     * True when the first item sits at the right or bottom edge: a reversed layout, or a
     * horizontal list laid out right to left.
     */
    private fun isStartAtEnd(layoutManager: LinearLayoutManager): Boolean =
        layoutManager.reverseLayout xor (layoutManager.canScrollHorizontally() &&
            layoutManager.layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL)
}

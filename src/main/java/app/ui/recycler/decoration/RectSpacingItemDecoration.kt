package app.ui.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

/**
 * Puts half of spacing on every side of each item, so neighbours end up spacing apart. Items
 * whose view holder is of one of the skipped classes get no spacing.
 */
class RectSpacingItemDecoration(
    private val spacing: Int,
    private val skippedHolders: Set<KClass<out RecyclerView.ViewHolder>> = emptySet()
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.getChildViewHolder(view)
        if (skippedHolders.any { it.isInstance(holder) }) {
            outRect.setEmpty()
        } else {
            val half = spacing / 2
            outRect.set(half, half, half, half)
        }
    }

    companion object {
        fun attachTo(
            list: RecyclerView,
            spacing: Int,
            skippedHolders: Set<KClass<out RecyclerView.ViewHolder>> = emptySet()
        ) {
            list.addItemDecoration(RectSpacingItemDecoration(spacing, skippedHolders))
        }
    }
}

/*
 * Binds one list row that wraps an item together with an optional delete mark. The wrapped item
 * goes to a separate consumer, which draws the row's content, and the mark then sets the delete
 * icon and the overlay shade. A null mark turns the shade off, and any non-null mark turns it on.
 */
package com.talnemex.smartphone.screens.continuewatching

import android.view.View
import android.widget.ImageView

import com.talnemex.difflist.Identifiable
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.screens.downloads.main.DownloadStyles
import com.talnemex.smartphone.screens.downloads.main.WithDeleteMark
import com.talnemex.v3.viewholders.ValueConsumer

class ContinueWatchingViewHolder<T : Identifiable>(
        itemView: View,
        private val holderInternal: ValueConsumer<T>,
        onItemClick: (WithDeleteMark<T>) -> Unit
) : ItemViewHolder<WithDeleteMark<T>>(itemView, onItemClick) {
    private val deleteMark = itemView.findViewById<ImageView>(ViewIds.deleteMark)
    private val overlay = itemView.findViewById<View>(ViewIds.overlayView)

    /**
     * The content is bound before the mark state, so the icon and shade are applied after the
     * consumer has drawn the row.
     */
    override fun onBindItem(item: WithDeleteMark<T>) {
        holderInternal.accept(item.item)
        DownloadStyles.setDeleteMarkState(item.markedToDelete, deleteMark)
        DownloadStyles.setOverlayShade(item.markedToDelete != null, overlay)
    }
}

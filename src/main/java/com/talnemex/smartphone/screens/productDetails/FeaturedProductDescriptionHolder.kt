/*
 * Binds a featured product description item into a list row, with a read-more button that forwards
 * taps to the callback given at construction. The header view shows the item's header, or its
 * description when there is no header.
 */
package com.talnemex.smartphone.screens.productDetails

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.FeaturedProductDescriptionItem

class FeaturedProductDescriptionHolder(
    itemView: View,
    onReadMoreClick: () -> Unit
) : ItemViewHolder<FeaturedProductDescriptionItem>(itemView) {
    private val header = itemView.findViewById<TextView>(ViewIds.header)

    override fun onBindItem(item: FeaturedProductDescriptionItem) {
        // The header is trimmed before display; the description fallback is used only when the
        // header is null.
        header.text = item.header?.trim() ?: item.description
    }

    private class ReadMoreClickListener(private val onReadMoreClick: () -> Unit) :
        View.OnClickListener {
        override fun onClick(view: View) {
            onReadMoreClick()
        }

    }

    /**
     * This runs after `header` is assigned, because property initializers and init blocks run in
     * declaration order.
     */
    init {
        header.movementMethod = LinkMovementMethod.getInstance()
        itemView.findViewById<Button>(ViewIds.readMore).setOnClickListener(ReadMoreClickListener(onReadMoreClick))
    }
}

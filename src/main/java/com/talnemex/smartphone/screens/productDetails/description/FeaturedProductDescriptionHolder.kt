/*
 * Binds a featured product description item into a header TextView and a description TextView.
 * Both views get LinkMovementMethod once, at construction, so each later bind only has to set
 * text, and links in the text can be tapped.
 */
package com.talnemex.smartphone.screens.productDetails.description

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.FeaturedProductDescriptionItem
import app.ui.view.setTextOrHide as bindText

class FeaturedProductDescriptionHolder(itemView: View) : ItemViewHolder<FeaturedProductDescriptionItem>(itemView) {

    private val header: TextView = itemView.findViewById(ViewIds.header)
    private val description: TextView = itemView.findViewById(ViewIds.description)

    init {
        header.movementMethod = LinkMovementMethod.getInstance()
        description.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onBindItem(item: FeaturedProductDescriptionItem) {
        // The safe call keeps a missing header as null, so bindText gets null rather than an empty
        // string, and a header that is present is trimmed first.
        header.bindText(item.header?.trim())
        description.bindText(item.description)
    }

}

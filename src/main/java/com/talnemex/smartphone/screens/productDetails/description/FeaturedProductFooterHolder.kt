/*
 * Binds a featured product footer item's text into a single TextView whose links can be tapped,
 * set up once at construction.
 */
package com.talnemex.smartphone.screens.productDetails.description

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.FeaturedProductFooterItem

class FeaturedProductFooterHolder(itemView: View) : ItemViewHolder<FeaturedProductFooterItem>(itemView) {
    private val textView: TextView = itemView.findViewById(ViewIds.text)

    init {
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onBindItem(item: FeaturedProductFooterItem) {
        // The text is assigned directly, not through bindText, so a null text empties the view and
        // leaves its visibility unchanged.
        textView.text = item.text
    }

}

/*
 * Binds one Purchase into a recycled list row. The view lookups run once when the holder is
 * created, and each onBindItem call fills the preview, title, subtitle and expiry from the
 * purchase's content.
 */
package com.talnemex.smartphone.screens.purchases

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.features.purchases.Purchase
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.widgets.BaseImageView

class PurchaseViewHolder(itemView: View, onItemClick: (Purchase) -> Unit) : ItemViewHolder<Purchase>(itemView, onItemClick) {
    private val previewView = itemView.findViewById<BaseImageView>(ViewIds.preview)
    private val titleView = itemView.findViewById<TextView>(ViewIds.title)
    private val subtitleView = itemView.findViewById<TextView>(ViewIds.subtitle)
    private val expirationView = itemView.findViewById<TextView>(ViewIds.expiration)

    override fun onBindItem(item: Purchase) {
        val content = item.content
        previewView.setImageSource(content.preview)
        titleView.text = content.title
        // A season shows a localized label built from its number, so season 3 fills the
        // season_number string with "3". Any other content kind shows the purchase's genre
        // instead.
        subtitleView.text = when (content) {
            is ContentToPurchase.Season -> resources.getString(StringResourceIds.season_number, content.number.toString())
            else -> item.genre
        }
        expirationView.text = item.formatExpiry(resources)
    }
}

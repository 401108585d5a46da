/*
 * Binds a compact featured product into a row with an icon, a name and a price line. A purchased
 * product shows the "subscribed" string in place of a price. Any other status shows the primary
 * text of the plans' best formatted price.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.features.featuredProducts.FeaturedProductItem
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.widgets.BaseImageView

class FeaturedCompactViewHolder(
    itemView: View,
    onItemClick: (FeaturedProductItem.Compact) -> Unit
) : ItemViewHolder<FeaturedProductItem.Compact>(itemView, onItemClick) {
    private val iconView = itemView.findViewById<BaseImageView>(ViewIds.icon)
    private val titleView = itemView.findViewById<TextView>(ViewIds.title)
    private val priceView = itemView.findViewById<TextView>(ViewIds.price)

    override fun onBindItem(item: FeaturedProductItem.Compact) {
        iconView.setImageSource(item.icon)
        titleView.text = item.name
        priceView.text = if (item.paymentStatus == PaymentStatus.Purchased) {
            resources.getString(StringResourceIds.subscribed)
        } else {
            // formatBestPrice may yield null, and then the price text is null as well.
            item.plans.formatBestPrice(this.resources)?.primaryText
        }
    }
}

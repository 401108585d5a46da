/*
 * Binds a full featured product by giving its banner and one price label to a
 * FeaturedProductBannerHolder, which owns the row's views.
 */
package com.talnemex.v3.viewholders

import android.view.View
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.features.featuredProducts.FeaturedProductItem
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.v3.holders.FeaturedProductBannerHolder
import com.talnemex.v3.items.PaymentStatus

class FeaturedFullViewHolder(
    itemView: View,
    onItemClick: (FeaturedProductItem.Full) -> Unit
) : ItemViewHolder<FeaturedProductItem.Full>(itemView, onItemClick) {
    private val bannerHolder = FeaturedProductBannerHolder(itemView)

    override fun onBindItem(item: FeaturedProductItem.Full) {
        // A purchased product gets the "subscribed" string. Otherwise the label is the best plan
        // price's primary text, which may be null.
        val priceLabel = if (item.paymentStatus == PaymentStatus.Purchased) {
            resources.getString(StringResourceIds.subscribed)
        } else {
            item.plans.formatBestPrice(this.resources)?.primaryText
        }
        bannerHolder.bind(item.banner, priceLabel)
    }
}

/*
 * Models a featured product in one of two shapes and builds it from a FeaturedProductDto. A dto
 * whose banner can be built becomes Full, and any other dto becomes Compact, carrying an icon and
 * name. Both shapes start with an Idle payment status, which callers replace through copy.
 */
package com.talnemex.features.featuredProducts

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.dto.FeaturedProductDto
import com.talnemex.v3.items.FeaturedProductBannerItem
import com.talnemex.v3.items.FeaturedProductDescriptionItem
import com.talnemex.v3.items.Image
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.ProductPlans
import java.io.Serializable

sealed class FeaturedProductItem : Identifiable, Serializable {
    data class Full(
        override val id: String,
        val plans: ProductPlans,
        val description: FeaturedProductDescriptionItem,
        val banner: FeaturedProductBannerItem,
        val paymentStatus: PaymentStatus = PaymentStatus.Idle
    ) : FeaturedProductItem()

    data class Compact(
        override val id: String,
        val icon: Image?,
        val name: String?,
        val plans: ProductPlans,
        val description: FeaturedProductDescriptionItem,
        val paymentStatus: PaymentStatus = PaymentStatus.Idle
    ) : FeaturedProductItem()

    companion object Factory {
        fun create(dto: FeaturedProductDto): FeaturedProductItem {
            val bannerModel = FeaturedProductBannerItem.fromDto(dto)
            val descModel = FeaturedProductDescriptionItem.fromDto(dto)
            val plans = ProductPlans.fromDtos(dto.plans)

            // Only the banner decides the shape. When FeaturedProductBannerItem.fromDto returns
            // null, the images and name are read from the dto instead. Plans and description are
            // built for both shapes.
            return if (bannerModel != null) {
                Full(
                    dto.id,
                    plans,
                    descModel,
                    bannerModel
                )
            } else {
                Compact(
                    dto.id,
                    Image.fromDtos(dto.images),
                    dto.name,
                    plans,
                    descModel
                )
            }
        }
    }
}

/*
 * Builds a serializable product model from a ProductDto, with plans built by ProductPlans,
 * optionally under a promo code. Payment status starts Idle and is exposed as a pending flag and a
 * nullable error.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.dto.subscriptions.ProductDto
import java.io.Serializable

data class ProductItem(
    override val id: String,
    val name: String,
    val productPlans: ProductPlans,
    val images: Image? = null,
    val paymentStatus: PaymentStatus = PaymentStatus.Idle
) : Identifiable, Serializable {
    companion object Factory {
        /**
         * A null name becomes empty, and images and payment status keep their defaults.
         */
        fun fromDto(data: ProductDto) = ProductItem(
            id = data.id,
            name = data.name.orEmpty(),
            productPlans = ProductPlans.fromDtos(data.plans)
        )

        fun fromDtoWithPromo(data: ProductDto, promo: PromoCodeItem) = ProductItem(
            id = data.id,
            name = data.name.orEmpty(),
            productPlans = ProductPlans.fromDtos(data.plans, promo)
        )
    }

    val isPending = paymentStatus is PaymentStatus.Pending
    val paymentError = paymentStatus as? PaymentStatus.Error
}

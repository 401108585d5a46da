/*
 * One pricing phase of a plan: an access period and a duration as PeriodDto, a required billing
 * block and optional promo ids.
 */
package com.talnemex.v3.dto.subscriptions

import com.google.gson.annotations.SerializedName
import com.talnemex.v3.dto.ItemWithId
import com.talnemex.v3.dto.PeriodDto

/**
 * type is trial, promo or evergreen.
 */
class PhaseDto(
    val type: String,
    @SerializedName("access_period")
    val accessPeriod: PeriodDto?,
    val duration: PeriodDto?,
    val billing: BillingDto,
    val promos: List<ItemWithId>?
) {
    class BillingDto(
        val price: MoneyDto,
        val prices: List<PaymentMethodPriceDto>?
    )

    /**
     * A price for one payment method type, kept beside the single default price in BillingDto.
     */
    class PaymentMethodPriceDto(
        @SerializedName("payment_method_type")
        val paymentMethodType: String,
        val money: MoneyDto
    )
}

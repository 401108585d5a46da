/*
 * Carries one season's subscription, rent and purchase prices, its payment error, pending-payment
 * flag and access state, which the row view holder turns into buttons and status text.
 */
package com.talnemex.smartphone.screens.seasonsPurchases

import com.talnemex.difflist.Identifiable
import com.talnemex.features.purchases.AccessState
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.SimplePrice

data class SeasonInfo(
    override val id: String,
    val number: Int,
    val subscriptionOptions: SubscriptionOptions?,
    val rentPrice: SimplePrice?,
    val purchasePrice: SimplePrice?,
    val error: PaymentStatus.Error?,
    val hasPendingPayment: Boolean,
    val purchaseStatus: AccessState?,
) : Identifiable

/*
 * Pairs an access state with the callbacks a screen needs for it: navigation to purchases,
 * products, rents, sign-in and subscriptions, adult-check and EULA answers, and opening a product
 * or rent plan.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.v3.items.AccessState
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem

data class Availability(
        val state: AccessState,

        val goToPurchases: () -> Unit,
        val goToProducts: () -> Unit,
        val goToRents: () -> Unit,
        val onAdultCheckAccepted: () -> Unit,
        val onAdultCheckDeclined: () -> Unit,
        val onEulaAccepted: () -> Unit,

        val goToSignIn: () -> Unit,
        val goToSubscriptions: () -> Unit,
        val showProductDetails: (product: ProductItem) -> Unit,
        val showRentDetails: (rentPlan: PaymentPlan.RentPlan) -> Unit
)

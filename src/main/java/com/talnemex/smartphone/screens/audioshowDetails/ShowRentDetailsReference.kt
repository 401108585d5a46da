/*
 * Turns a presenter into a rent-plan callback for showRentDetails, matching the type of
 * Availability's showRentDetails field.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.v3.items.PaymentPlan

internal class ShowRentDetailsReference(private val presenter: AudioshowDetailsPresenter) :
        (PaymentPlan.RentPlan) -> Unit {
    override fun invoke(rentPlan: PaymentPlan.RentPlan) {
        presenter.showRentDetails(rentPlan)
    }
}

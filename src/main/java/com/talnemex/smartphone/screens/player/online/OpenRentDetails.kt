/*
 * Opens the rent plans screen for one content item and rent plan. Non-subscription player
 * analytics are sent first, and both steps run inside the presenter's runOnView block.
 */
package com.talnemex.smartphone.screens.player.online

import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan

class OpenRentDetails(
        private val content: ContentToPurchase,
        private val presenter: OnlinePlayerScreenPresenter,
        private val rentPlan: PaymentPlan.RentPlan

) : () -> Unit {

    private fun openRentDetails() {
        presenter.runOnView {
            presenter.sendPlayerAnalyticsOf(isSubscription = false)
            navigator.showRentPlans(content, rentPlan)
        }
    }

    override fun invoke() {
        openRentDetails()
    }

}

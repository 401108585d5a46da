/*
 * Action that, once a view is available, sends player analytics and opens the rent payment screen
 * for the content with the TVOD plan type.
 */
package com.talnemex.smartphone.screens.player.online

import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan

private class GoToContentRentsAction(
    private val content: ContentToPurchase,
    private val presenter: OnlinePlayerScreenPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.runOnViewOnce {
            presenter.sendPlayerAnalyticsOf(false)
            it.navigator.showRentPayment(content, PaymentPlan.RentPlan.Type.TVOD)
        }
    }
}

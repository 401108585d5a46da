/*
 * Navigation action that sends player analytics, then, once a view is available, opens the
 * subscription product's details if one exists and otherwise the content's purchase screen.
 */
package com.talnemex.smartphone.screens.player.online

import com.talnemex.v3.items.PlayableContentInfo
import com.talnemex.v3.items.PurchaseOptions

private class GoToContentProductsAction(
    private val options: PurchaseOptions?,
    private val content: PlayableContentInfo,
    private val presenter: OnlinePlayerScreenPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.sendPlayerAnalyticsOf(true)
        // A null at any step of this chain sends control to the purchase branch.
        val product = options?.subscriptionOptions?.onlyProduct
        presenter.runOnViewOnce {
            // When contentToPurchase is also null, neither branch navigates.
            if (product != null) {
                it.navigator.showProductDetailsInfo(product.id)
            } else {
                (content.contentToPurchase)?.let { contentToPurchase ->
                    it.navigator.showPurchase(contentToPurchase)
                }
            }
        }
    }
}

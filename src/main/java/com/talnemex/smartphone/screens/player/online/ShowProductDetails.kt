/*
 * A presenter extension that opens product details only after the pin validator accepts a pin. It
 * then sends subscription analytics and shows the product page.
 */
package com.talnemex.smartphone.screens.player.online

import com.talnemex.v3.items.ProductItem

fun OnlinePlayerScreenPresenter.showProductDetails(product: ProductItem) {
    pinCodeValidator.validatePin(
        onValidPin = {
            runOnView {
                sendPlayerAnalyticsOf(isSubscription = true)
                navigator.showProductDetailsInfo(product.id)
            }
        }
    )
}

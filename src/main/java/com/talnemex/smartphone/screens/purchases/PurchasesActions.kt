/*
 * Callbacks the purchases view sends to its presenter.
 */
package com.talnemex.smartphone.screens.purchases

import com.talnemex.features.purchases.Purchase

interface PurchasesActions {
    fun navigateBack()

    fun onPurchaseSelected(purchase: Purchase)
}

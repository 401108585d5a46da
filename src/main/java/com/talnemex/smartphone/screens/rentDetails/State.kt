/*
 * One immutable snapshot of the rent screen, which RentDetailsView.render draws in full.
 */
package com.talnemex.smartphone.screens.rentDetails

import com.talnemex.v3.items.ContentToPurchase

data class State(
    val content: ContentToPurchase,
    val stage: PaymentStage,
    val isOffline: Boolean,
    val overlay: PaymentOverlay?
)

/*
 * Screen state: optional product info, stage and overlay, plus an offline flag.
 */
package com.talnemex.smartphone.screens.productDetails

import com.talnemex.features.products.ProductInfo

data class State(
    val info: ProductInfo?,
    val stage: ProductStage?,
    val isOffline: Boolean,
    val overlay: OverlayState?
)

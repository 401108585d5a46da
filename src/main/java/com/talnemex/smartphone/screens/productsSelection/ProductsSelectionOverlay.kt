/*
 * One overlay for the screen at a time: either an alert dialog or a pin code prompt, each carrying
 * the state to render.
 */
package com.talnemex.smartphone.screens.productsSelection

import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.features.pinCode.PinCodeValidationHelper

sealed class ProductsSelectionOverlay {
    data class Dialog(val state: AlertDialogState) : ProductsSelectionOverlay()
    data class Pin(val state: PinCodeValidationHelper.PinCodeState) : ProductsSelectionOverlay()
}

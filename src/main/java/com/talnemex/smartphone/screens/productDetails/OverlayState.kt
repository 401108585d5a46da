/*
 * Overlay shown over product details: either a PIN code check carrying its validation state, or an
 * alert dialog.
 */
package com.talnemex.smartphone.screens.productDetails

import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.features.pinCode.PinCodeValidationHelper

sealed class OverlayState {
    data class Pin(val state: PinCodeValidationHelper.PinCodeState): OverlayState()
    data class Dialog(val state: AlertDialogState): OverlayState()
}

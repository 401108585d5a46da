/*
 * Two mutually exclusive overlays a rent screen state can carry: a pin-code prompt state or an
 * alert dialog.
 */
package com.talnemex.smartphone.screens.rentDetails

import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.features.pinCode.PinCodeValidationHelper

sealed class PaymentOverlay {

    data class Pin(val state: PinCodeValidationHelper.PinCodeState) : PaymentOverlay()

    data class Dialog(val state: AlertDialogState) : PaymentOverlay()
}

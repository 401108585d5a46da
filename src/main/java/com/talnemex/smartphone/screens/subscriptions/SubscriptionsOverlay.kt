/*
 * Names the single overlay a screen state may show over the list, either a PIN prompt or an alert
 * dialog.
 */
package com.talnemex.smartphone.screens.subscriptions

import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.features.pinCode.PinCodeValidationHelper

sealed class SubscriptionsOverlay {
    data class Pin(val state: PinCodeValidationHelper.PinCodeState) : SubscriptionsOverlay()
    data class Dialog(val state: AlertDialogState) : SubscriptionsOverlay()
}

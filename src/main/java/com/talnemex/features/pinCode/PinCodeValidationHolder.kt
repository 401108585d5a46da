/*
 * Mirrors a PinCodeState onto a PIN-entry dialog that is looked up by tag in the FragmentManager.
 * A non-null state opens the dialog if it is absent and drives the layout's loading, error or
 * refreshed display, while a null state dismisses it. Completed input, the forgot-PIN button and
 * dismissal are forwarded to the callbacks held in the last applied state. That state is kept so
 * the dialog can replay it through viewReadyListener once its view exists, because the layout
 * lookups return null until then.
 */
package com.talnemex.features.pinCode

import android.content.res.Resources
import androidx.fragment.app.FragmentManager
import app.res.config.StringIds
import com.talnemex.pininput.PinCodeLayout

class PinCodeValidationHolder(
    private val fragmentManager: FragmentManager,
    private val resources: Resources
) {
    /**
     * The listeners read their callbacks from here when the event fires, so they always act on the
     * newest state, not the one present when the dialog was created.
     */
    private var validationResult: PinCodeValidationHelper.PinCodeState? = null

    private fun findPinInputDialog() =
        fragmentManager.findFragmentByTag(PIN_INPUT_DIALOG) as? PinInputDialog

    private fun findPinCodeLayout() = findPinInputDialog()?.pinCodeLayout

    private fun showPinCodeInput() {
        // Detach the listeners of a leftover dialog so dismissing it does not reach the current state
        fragmentManager.findFragmentByTag(PIN_INPUT_DIALOG)?.let { oldFragment ->
            (oldFragment as PinInputDialog).apply {
                dismissListener = {}
                inputCompletedListener = {}
            }.dismiss()
        }

        // The listeners call back into this holder instead of capturing a state object, which
        // keeps them valid across later state changes.
        PinInputDialog().apply {
            dismissListener = { onFragmentDismissed() }
            inputCompletedListener = { onInputCompleted(it) }
            forgetPinCodeListener = { onForgetPinCode() }
            viewReadyListener = { rerenderState() }
        }.show(fragmentManager, PIN_INPUT_DIALOG)
    }

    fun applyValidationResult(state: PinCodeValidationHelper.PinCodeState?) {
        // Stored before the null check, so the dismissal below no longer reaches the previous
        // state's dismiss callback.
        validationResult = state
        if (state == null) {
            findPinInputDialog()?.dismiss()
        } else {
            // show() commits asynchronously, so right after this the layout lookups below find
            // nothing and have no effect; rerenderState applies the state once the view is built.
            if (findPinInputDialog() == null) {
                showPinCodeInput()
            }

            findPinCodeLayout()?.setFingerprintLogoVisible(state.fingerprintAvailable)

            // FingerprintReadingError is matched by type because it carries its own message; the
            // other statuses are matched by equality.
            when (state.status) {
                PinCodeValidationHelper.PinStatus.Validating -> findPinCodeLayout()?.showLoading()

                PinCodeValidationHelper.PinStatus.Incorrect ->
                    findPinCodeLayout()?.showError(resources.getString(StringIds.wrong_pin_code))

                PinCodeValidationHelper.PinStatus.Error ->
                    findPinCodeLayout()?.showError(resources.getString(StringIds.pin_code_verification_error))

                is PinCodeValidationHelper.PinStatus.FingerprintReadingError ->
                    findPinCodeLayout()?.showError(
                        (state.status as PinCodeValidationHelper.PinStatus.FingerprintReadingError).message
                    )

                // A correct PIN leaves the dialog open; it closes only when a null state is
                // applied.
                PinCodeValidationHelper.PinStatus.Correct -> {
                    findPinCodeLayout()?.hideLoading()
                    findPinCodeLayout()?.refresh()
                }
            }
        }
    }

    private fun onForgetPinCode() {
        validationResult?.goToChangePin?.invoke()
    }

    private fun onFragmentDismissed() {
        validationResult?.dismiss?.invoke()
    }

    private fun onInputCompleted(code: String) {
        validationResult?.submit?.invoke(code)
    }

    /**
     * Runs from viewReadyListener after the dialog is registered under its tag, so it updates the
     * new layout instead of opening another dialog.
     */
    private fun rerenderState() = applyValidationResult(validationResult)

    companion object {
        private const val PIN_INPUT_DIALOG = "pinCodeValidatorDialog"
    }
}

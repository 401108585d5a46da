/*
 * Drives a PIN entry dialog that lives in the fragment manager under one tag. expand replaces any
 * shown dialog with a new one whose callbacks send the entered pin to presenter.setText, clear the
 * text on dismiss, and call presenter.requestInputFocus on forgot-PIN. Every other FilterScreen
 * call looks up the current dialog's layout and does nothing when no dialog is attached.
 */
package com.talnemex.v3.view

import androidx.fragment.app.FragmentManager
import com.talnemex.features.pinCode.PinInputDialog
import com.talnemex.mvp.MvpView
import com.talnemex.pininput.PinCodeLayout
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.v3.contract.FilterScreen
import com.talnemex.v3.contract.TextInputView

class PinCodeValidatorView(private val fragmentManager: FragmentManager) : MvpView<TextInputView>(), FilterScreen {

    /**
     * Looked up on each access rather than stored, so it always follows the dialog attached under
     * the tag and is null when none is.
     */
    private val pinCodeLayout: PinCodeLayout?
        get() {
            val dialog = fragmentManager.findFragmentByTag(PIN_CODE_DIALOG_TAG) as PinInputDialog?
            return if (dialog != null) dialog.pinCodeLayout else null
        }

    private fun onCancel() {
        presenter?.clearText()
    }

    private fun submitPin(pin: String) {
        presenter?.setText(pin)
    }

    override fun showEmpty() {
        pinCodeLayout?.showError(resources.getString(StringResourceIds.wrong_pin_code))
    }

    override fun expand() {
        (fragmentManager.findFragmentByTag(PIN_CODE_DIALOG_TAG) as PinInputDialog?)?.run {
            dismissListener = {}
            inputCompletedListener = {}
            dismiss()
        }
        PinInputDialog().apply {
            dismissListener = { onCancel() }
            inputCompletedListener = { submitPin(it) }
            forgetPinCodeListener = { presenter?.requestInputFocus() }
            show(this@PinCodeValidatorView.fragmentManager, PIN_CODE_DIALOG_TAG)
        }
    }

    override fun collapse() {
        (fragmentManager.findFragmentByTag(PIN_CODE_DIALOG_TAG) as PinInputDialog?)?.dismiss()
    }

    override fun showLoading() {
        pinCodeLayout?.showLoading()
    }

    /**
     * reset shows the fingerprint logo and showContent hides it again.
     */
    override fun reset() {
        pinCodeLayout?.setFingerprintLogoVisible(true)
    }

    override fun showMessage(error: String) {
        pinCodeLayout?.showError(error)
    }

    override fun showContent() {
        pinCodeLayout?.setFingerprintLogoVisible(false)
    }

    override fun showOffline() {
        pinCodeLayout?.showError(resources.getString(StringResourceIds.pin_code_verification_error))
    }

    companion object {
        /**
         * expand, collapse and pinCodeLayout all find the dialog by this tag, so they must keep
         * using the same value.
         */
        private val PIN_CODE_DIALOG_TAG = "pinCodeValidatorDialog"
    }
}

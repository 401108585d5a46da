package com.talnemex.v3.view

import androidx.fragment.app.FragmentManager
import com.talnemex.features.pinCode.PinInputDialog
import com.talnemex.mvp.MvpView
import com.talnemex.pininput.PinCodeLayout
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.v3.contract.FilterScreen
import com.talnemex.v3.contract.TextInputView

/**
 * The PIN dialog is tracked only through the fragment manager under one tag. It is looked up each
 * time rather than stored.
 */
class PinCodeValidatorView(private val fragmentManager: FragmentManager) : MvpView<TextInputView>(), FilterScreen {

    /**
     * This is null whenever no dialog is shown, so every call through it does nothing.
     */
    private val pinCodeLayout: PinCodeLayout?
        get() {
            val dialog = fragmentManager.findFragmentByTag(PIN_CODE_DIALOG_TAG) as PinInputDialog?
            return if (dialog != null) dialog.pinCodeLayout else null
        }

    private fun onCancel() {
        presenter?.onCancel()
    }

    private fun submitPin(pin: String) {
        presenter?.submitPin(pin)
    }

    override fun showWrongPinCode() {
        pinCodeLayout?.showError(resources.getString(StringResourceIds.wrong_pin_code))
    }

    /**
     * The old dialog's listeners are replaced before dismissing it, so closing it does not call
     * onCancel or submit a PIN.
     */
    override fun showPinCodeInput() {
        (fragmentManager.findFragmentByTag(PIN_CODE_DIALOG_TAG) as PinInputDialog?)?.run {
            setDismissListener {}
            setInputCompletedListener {}
            dismiss()
        }
        PinInputDialog().apply {
            setDismissListener { onCancel() }
            setInputCompletedListener { submitPin(it) }
            setForgetPinCodeListener { presenter?.clearPinInput() }
            // This tag must match every lookup in this class.
            show(fragmentManager, PIN_CODE_DIALOG_TAG)
        }
    }

    /**
     * This does nothing if no dialog is currently shown.
     */
    override fun hidePinCodeInput() {
        (fragmentManager.findFragmentByTag(PIN_CODE_DIALOG_TAG) as PinInputDialog?)?.dismiss()
    }

    override fun clearPinInput() {
        pinCodeLayout?.showLoading()
    }

    override fun showFingerprintLogo() {
        pinCodeLayout?.setFingerprintLogoVisible(true)
    }

    override fun showError(error: String) {
        pinCodeLayout?.showError(error)
    }

    override fun hideFingerprintLogo() {
        pinCodeLayout?.setFingerprintLogoVisible(false)
    }

    override fun showVerificationError() {
        pinCodeLayout?.showError(resources.getString(StringResourceIds.pin_code_verification_error))
    }

    companion object {
        private val PIN_CODE_DIALOG_TAG = "pinCodeValidatorDialog"
    }
}

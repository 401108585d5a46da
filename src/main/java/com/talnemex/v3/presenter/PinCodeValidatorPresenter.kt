package com.talnemex.v3.presenter

import android.os.Bundle
import app.navigation.PageRouter
import com.talnemex.app.Page
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toRxSingle
import com.talnemex.mvp.tasks.toTask as toTaskWithCallback
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.v3.contract.FilterScreen
import com.talnemex.v3.contract.TextInputView
import com.talnemex.v3.entities.PinValidityCache
import com.talnemex.v3.interactors.security.FingerprintStatusInteractor
import com.talnemex.v3.interactors.security.PinCheckInteractor
import com.talnemex.v3.items.FlaggedValue
import com.talnemex.v3.items.FlaggedValue2
import com.talnemex.v3.utils.FingerprintManager

class PinCodeValidatorPresenter : MvpPresenter<FilterScreen>(), TextInputView {
    private val pinCodeInteractor = PinCheckInteractor()
    private val fingerprintInteractor = FingerprintStatusInteractor()

    private var pendingCallbacks: ValidationCallbacks? = null

    private fun onPinAccepted() {
        pendingCallbacks?.onValidPin?.invoke()
        // Clearing ends the validation, so a later cancel does nothing and a reattach hides the
        // prompt.
        pendingCallbacks = null
        view?.hidePinValidation()
        cancelInteractor(fingerprintInteractor)
    }

    private fun startListeningFingerprintScanner() {
        // Listen only while a validation is pending and the view is attached.
        if (pendingCallbacks != null && isAttached) {
            view?.resetFingerprintState()
            runTask(fingerprintInteractor.toTaskWithResultNoParams(
                    onError = { view?.resetFingerprintState() }
            ) { result ->
                view?.onFingerprintScanned()
                when (result) {
                    is FingerprintManager.FingerprintResult.PinResult -> {
                        // A fingerprint result goes through the same PIN check as typed input.
                        onPinCodeEntered(result.code)
                    }
                    is FingerprintManager.FingerprintResult.ErrorResult -> {
                        view?.showFingerprintError(result.message)
                    }
                }
            })
        }
    }

    fun <Params, Result> interactWithPinValidationIfNeeded(
            interactor: ObservableUseCase<FlaggedValue2<Result>, FlaggedValue<Params>>,
            params: Params,
            doOnErrorOrCancel: () -> Unit = {},
            doOnSuccess: (Result) -> Unit = {}
    ) {
        // The first pass always sends the flag as false. A null value in either pass is handled
        // like an error.
        runTask(
                interactor.toTaskWithCallback(
                        subscriber = FlaggedValue(params, false),
                        onError = { doOnErrorOrCancel() },
                        onResult = { result ->
                            if (result.isPresent) {
                                // When the flag is present, the PIN prompt opens. The interactor
                                // runs a second time with the flag set to true only after the PIN
                                // is accepted. Canceling the prompt calls doOnErrorOrCancel.
                                validatePin(onValidationCanceled = doOnErrorOrCancel) {
                                    runTask(
                                            interactor.toTaskWithCallback(
                                                    subscriber = FlaggedValue(params, true),
                                                    onError = { doOnErrorOrCancel() },
                                                    onResult = { pinResult ->
                                                        if (pinResult.value == null) {
                                                            doOnErrorOrCancel()
                                                        } else {
                                                            doOnSuccess(pinResult.value)
                                                        }
                                                    }
                                            )
                                    )
                                }
                            } else {
                                if (result.value == null) {
                                    doOnErrorOrCancel()
                                } else {
                                    doOnSuccess(result.value)
                                }
                            }
                        }
                )
        )
    }

    fun validatePin(onValidationCanceled: () -> Unit = {}, onValidPin: () -> Unit) {
        // This replaces any pending validation. The earlier callbacks are dropped without being
        // called.
        pendingCallbacks = ValidationCallbacks(
                onValidationCanceled = onValidationCanceled,
                onValidPin = onValidPin
        )
        view?.showPinValidation()
        startListeningFingerprintScanner()
    }

    fun validatePinIfRequiredForSecurity(onValidationCanceled: () -> Unit = {}, onValidPin: () -> Unit) {
        runTask(
                PinValidityCache.PinRequirement.checkPinRequired().toRxSingle(onSuccess = { required ->
                    if (required) {
                        validatePin(onValidationCanceled = onValidationCanceled, onValidPin = onValidPin)
                    } else {
                        // When no PIN is required, onValidPin runs at once and the prompt is never
                        // shown.
                        onValidPin()
                    }
                })
        )
    }

    override fun onValidationCancelled() {
        // The cancel callback runs at most once, because the pending callbacks are cleared right
        // after.
        pendingCallbacks?.onValidationCanceled?.invoke()
        pendingCallbacks = null
        cancelInteractor(fingerprintInteractor)
    }

    override fun openChangePinPage() {
        val args = Bundle().apply { putBoolean("start_with_password", true) }
        PageRouter.openPage(Page.CHANGE_PIN, bundle = args)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Pending callbacks outlive the view. A reattached view gets the prompt back, and
        // fingerprint listening restarts.
        if (pendingCallbacks != null) view?.showPinValidation() else view?.hidePinValidation()
        view?.resetFingerprintState()
        startListeningFingerprintScanner()
    }

    override fun onPinCodeEntered(code: String) {
        view?.onPinCheckStarted()
        // A wrong PIN or a failed check leaves the validation pending, so the user can try again.
        pinCodeInteractor.toTaskWithCallback(
                subscriber = code,
                onError = { view?.showPinCheckError() },
                onResult = { pinAccepted ->
                    if (pinAccepted) onPinAccepted() else view?.showWrongPin()
                }
        ).let { runTask(it) }
    }

    private class ValidationCallbacks(val onValidationCanceled: () -> Unit,
                                      val onValidPin: () -> Unit)
}

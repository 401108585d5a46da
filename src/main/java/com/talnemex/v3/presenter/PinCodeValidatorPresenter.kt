/*
 * Gates actions behind a PIN check, holding at most one pending pair of callbacks while the view
 * is expanded. validatePin stores the callbacks, expands the view and starts the fingerprint
 * listener. A code from a fingerprint result or from setText goes to the PIN-check interactor.
 * Acceptance runs onValidPin, clears the pending pair, collapses the view and cancels the
 * fingerprint task, while clearText runs the cancel callback instead.
 * interactWithPinValidationIfNeeded runs an interactor with the flag false and, when that result's
 * isPresent is true, asks for the PIN before running it again with the flag true.
 */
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
        // The pair is invoked and then dropped, so a second acceptance without a new validatePin
        // call runs nothing.
        pendingCallbacks?.onValidPin?.invoke()
        pendingCallbacks = null
        view?.collapse()
        // Stops the fingerprint listener once a PIN is accepted, so no later scan can start
        // another check.
        cancelTask(fingerprintInteractor)
    }

    private fun startListeningFingerprintScanner() {
        // Listen only while a validation is pending and the view is attached.
        if (pendingCallbacks != null && isAttached) {
            // Resets the view before listening, and onError resets it again so a failed scan
            // leaves it in a usable state.
            view?.reset()
            runTask(fingerprintInteractor.toTaskWithResultNoParams(
                    onError = { view?.reset() }
            ) { result: FingerprintManager.FingerprintResult? ->
                view?.showContent()
                when (result) {
                    is FingerprintManager.FingerprintResult.PinResult -> {
                        // A code from a fingerprint result goes through setText, so it is checked
                        // by the same PIN interactor as a typed code.
                        setText(result.code)
                    }
                    is FingerprintManager.FingerprintResult.ErrorResult -> {
                        view?.showMessage(result.message)
                    }
                    null -> {}
                }
            })
        }
    }

    /**
     * Result handling, traced: if the first run's result has isPresent true, the PIN is requested
     * and the interactor runs again with the flag true. A null value on either run goes to
     * doOnErrorOrCancel, and a non-null value goes to doOnSuccess. doOnErrorOrCancel is also the
     * cancel callback for the PIN prompt, so dismissing the prompt reaches it too.
     */
    fun <Params, Result> interactWithPinValidationIfNeeded(
            interactor: ObservableUseCase<FlaggedValue2<Result>, FlaggedValue<Params>>,
            params: Params,
            doOnErrorOrCancel: () -> Unit = {},
            doOnSuccess: (Result) -> Unit = {}
    ) {
        runTask(
                interactor.toTaskWithCallback(
                        params = FlaggedValue(params, false),
                        onError = { doOnErrorOrCancel() },
                        onSuccess = { result ->
                            if (result.isPresent) {
                                validatePin(onValidationCanceled = doOnErrorOrCancel) {
                                    runTask(
                                            interactor.toTaskWithCallback(
                                                    params = FlaggedValue(params, true),
                                                    onError = { doOnErrorOrCancel() },
                                                    onSuccess = { pinResult ->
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
        // Only one request is held, so a second call replaces an earlier pending pair without
        // invoking that pair's cancel callback.
        pendingCallbacks = ValidationCallbacks(
                onValidationCanceled = onValidationCanceled,
                onValidPin = onValidPin
        )
        view?.expand()
        startListeningFingerprintScanner()
    }

    fun validatePinIfRequiredForSecurity(onValidationCanceled: () -> Unit = {}, onValidPin: () -> Unit) {
        runTask(
                PinValidityCache.checkPinRequired().toRxSingle(onSuccess = { required ->
                    if (required) {
                        validatePin(onValidationCanceled = onValidationCanceled, onValidPin = onValidPin)
                    } else {
                        // When no PIN is required, onValidPin runs at once and the view is neither
                        // expanded nor changed.
                        onValidPin()
                    }
                })
        )
    }

    override fun clearText() {
        // Clearing the input counts as a cancellation: the cancel callback runs, the pair is
        // dropped and fingerprint listening stops.
        pendingCallbacks?.onValidationCanceled?.invoke()
        pendingCallbacks = null
        cancelTask(fingerprintInteractor)
    }

    override fun requestInputFocus() {
        // Opens the CHANGE_PIN page with start_with_password set to true.
        val args = Bundle().apply { putBoolean("start_with_password", true) }
        PageRouter.navigateWithOptions(Page.CHANGE_PIN, bundle = args)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // The view state is rebuilt from pendingCallbacks, so a pending validation survives the
        // view being re-attached and restarts fingerprint listening.
        if (pendingCallbacks != null) view?.expand() else view?.collapse()
        view?.reset()
        startListeningFingerprintScanner()
    }

    override fun setText(code: String) {
        // The view shows loading, then offline on an interactor error, or empty when the code is
        // rejected.
        view?.showLoading()
        pinCodeInteractor.toTaskWithCallback(
                params = code,
                onError = { view?.showOffline() },
                onSuccess = { pinAccepted ->
                    if (pinAccepted) onPinAccepted() else view?.showEmpty()
                }
        ).let { runTask(it) }
    }

    private class ValidationCallbacks(val onValidationCanceled: () -> Unit,
                                      val onValidPin: () -> Unit)
}

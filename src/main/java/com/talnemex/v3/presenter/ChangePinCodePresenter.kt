/*
 * Drives a step-by-step PIN change. The view reports each entered value through the PinCodeView
 * callbacks, which store it in oldPin, password or newPin and move to the next InputStage through
 * applyStage. applyStage clears the value of the stage being entered and redraws that stage with
 * showInput. showInput starts fingerprint reading only on OLD_PIN. Once the second entry matches
 * newPin, all three values go out in one request, and a server error sends the user back to the
 * stage at fault.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.ApiError
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithParams
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.v3.contract.ChangePinCode.Error
import com.talnemex.v3.contract.ChangePinCode.InputStage
import com.talnemex.v3.contract.ChangePinView
import com.talnemex.v3.contract.PinCodeView
import com.talnemex.v3.interactors.security.ChangePinCodeInteractor
import com.talnemex.v3.interactors.security.FingerprintStatusInteractor
import com.talnemex.v3.items.PinChangeRequest
import com.talnemex.v3.utils.FingerprintManager.FingerprintResult

class ChangePinCodePresenter(private val passwordFirst: Boolean) : MvpPresenter<ChangePinView>(), PinCodeView {
    private val pinInteractor = ChangePinCodeInteractor()
    private val fingerprintInteractor = FingerprintStatusInteractor()
    /**
     * The first stage is set by passwordFirst, and goBack also uses passwordFirst to decide
     * whether OLD_PIN can be reached at all.
     */
    private var stage = if (passwordFirst) InputStage.PASSWORD else InputStage.OLD_PIN

    private var oldPin: String? = null
    private var newPin: String? = null
    private var password: String? = null

    /**
     * Drops the old PIN and restarts at PASSWORD; applyStage also clears the stored password.
     */
    override fun clearPin() {
        oldPin = null
        applyStage(InputStage.PASSWORD)
    }

    // Returns to the previous stage; false when there is none.
    fun goBack(): Boolean {
        // Trace: with passwordFirst false and no password stored, NEW_PIN goes back to OLD_PIN,
        // while with a password stored it goes back to PASSWORD. OLD_PIN has no previous stage,
        // and neither has PASSWORD when passwordFirst is true.
        val nextStage = when (stage) {
            InputStage.NEW_PIN_CONFIRMATION -> InputStage.NEW_PIN
            InputStage.PASSWORD -> if (passwordFirst) null else InputStage.OLD_PIN
            InputStage.NEW_PIN -> when {
                password != null -> InputStage.PASSWORD
                !passwordFirst -> InputStage.OLD_PIN
                else -> null
            }
            else -> null
        }
        // Going back through applyStage clears the value of the stage returned to, so that value
        // must be entered again.
        nextStage?.let { applyStage(it) }
        return nextStage != null
    }

    /**
     * Stores the first entry of the new PIN and asks for it a second time.
     */
    override fun showPinError(pin: String) {
        newPin = pin
        applyStage(InputStage.NEW_PIN_CONFIRMATION)
    }

    override fun showPin(pin: String) {
        // Only an exact match with the stored new PIN is submitted. A mismatch reopens
        // confirmation with WRONG_DATA and keeps newPin, so only the second entry is repeated.
        if (pin == newPin) {
            view?.showContent()
            runTask(pinInteractor.toTaskWithParams(PinChangeRequest(oldPin, password, pin), {
                view?.showEmpty()
                // Server error codes pick the stage to reopen; an error that is not an ApiError
                // leaves the stage unchanged.
                if (it is ApiError) {
                    when {
                        it.hasError("invalid_current_pin") -> applyStage(InputStage.OLD_PIN, Error.WRONG_DATA)
                        it.hasError("invalid_password") -> applyStage(InputStage.PASSWORD, Error.WRONG_DATA)
                        else -> applyStage(InputStage.OLD_PIN, Error.UNKNOWN_SERVER_ERROR)
                    }
                }
            }, {
                view?.close()
            }))
        } else {
            applyStage(InputStage.NEW_PIN_CONFIRMATION, Error.WRONG_DATA)
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Redraws the current stage on every attach, so a recreated view resumes where the user
        // left off.
        showInput(stage)
    }

    /**
     * Stores the current PIN, whether it was typed or came from the fingerprint, and moves on to
     * the new PIN.
     */
    override fun showPinHint(pin: String) {
        oldPin = pin
        applyStage(InputStage.NEW_PIN)
    }

    override fun showPinTitle(password: String) {
        this.password = password
        applyStage(nextStage = InputStage.NEW_PIN)
    }

    private fun showInput(stage: InputStage, e: Error? = null) {
        view?.hideProgress()
        view?.showStageError(stage, e)
        // Fingerprint reading runs only while the old PIN is asked for and is cancelled on any
        // other stage. A PinResult is handled exactly like a typed old PIN.
        if (stage == InputStage.OLD_PIN) {
            runTask(fingerprintInteractor.toTaskWithResultNoParams(onError = {
                view?.hideProgress()
            }) { it: FingerprintResult? ->
                view?.showSuccess()
                when (it) {
                    is FingerprintResult.PinResult -> showPinHint(it.code)
                    is FingerprintResult.ErrorResult -> view?.showPinError(it.message)
                    null -> {}
                }
            })
        } else {
            cancelTask(fingerprintInteractor)
        }
    }

    private fun applyStage(nextStage: InputStage, e: Error? = null) {
        when (nextStage) {
            // Entering a stage discards that stage's own value, so an entry from before going back
            // or a retry is never resent.
            InputStage.OLD_PIN -> oldPin = null
            InputStage.PASSWORD -> password = null
            InputStage.NEW_PIN -> newPin = null
            else -> {}
        }
        stage = nextStage
        showInput(nextStage, e)
    }
}

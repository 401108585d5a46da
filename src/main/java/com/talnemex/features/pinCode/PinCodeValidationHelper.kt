/*
 * Runs a PIN prompt as a suspending request. The caller waits in requestPin until a code is
 * validated, then its action runs and the prompt closes. Each request owns a fresh channel that
 * the rendered state's submit callback feeds. Two child coroutines race to supply a valid code,
 * one from typed input and one from fingerprint results, and both go through validatePinInput,
 * which renders progress and outcome. Dismissing the prompt or starting a newer request cancels
 * the shared job.
 */
package com.talnemex.features.pinCode

import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.v3.entities.PinValidityCache
import com.talnemex.v3.interactors.security.PinCheckInteractor
import com.talnemex.v3.utils.FingerprintManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class PinCodeValidationHelper(
        private val isViewAttached: BroadcastChannel<Boolean>,
        private val renderState: (PinCodeState?) -> Unit,
        private val goToChangePin: () -> Unit) {

    /**
     * The one active request. Each requestPin cancels the previous job before storing its own.
     */
    private var pinJob: Job? = null

    private var codeChannel: Channel<String>? = null

    private val validator = PinCheckInteractor()

    private fun onCodeEntered(code: String) {
        // The channel is rendezvous, so a code typed while no receive is pending (for example,
        // during validation) is not delivered.
        codeChannel?.offer(code)
    }

    private fun onDismiss() {
        pinJob?.cancel()
        pinJob = null
    }

    /**
     * The state is rebuilt on every status change, so the fingerprint flag and callbacks travel
     * with each render.
     */
    private fun renderStatus(status: PinStatus?) = renderState(status?.let {
        PinCodeState(
                status = status,
                fingerprintAvailable = isFingerprintAvailable,
                submit = this::onCodeEntered,
                goToChangePin = goToChangePin,
                dismiss = this::onDismiss
        )
    })

    suspend fun requestPin(doWhenPinValidated: suspend () -> Unit): Unit = coroutineScope {
        val channel = Channel<String>()
        codeChannel = channel
        pinJob?.cancel()
        pinJob = launch {
            // Correct doubles as the neutral starting status when the prompt first opens.
            renderStatus(PinCodeValidationHelper.PinStatus.Correct)
            launch { waitForValidCodeInputAndDismiss(doWhenPinValidated) }
            launch { waitForCodeFromFingerprintAndDismiss(doWhenPinValidated) }
        }
        // Runs however the job ends (validated, dismissed or the caller cancelled), so this request's
        // channel is always dropped and, unless a newer request has taken over, the prompt hidden
        // with a null state.
        pinJob?.invokeOnCompletion {
            channel.cancel()
            if (codeChannel === channel) {
                codeChannel = null
                renderStatus(null)
            }
        }
        // Suspends the caller until validation or dismissal. Cancelling the caller cancels pinJob
        // too, since it is a child of this scope.
        pinJob?.join()
    }

    /**
     * Evaluated once per helper, so later enrolment changes are not seen.
     */
    private val isFingerprintAvailable by lazy {
        FingerprintManager.isFingerprintAvailable() && FingerprintManager.hasStoredPin()
    }

    internal suspend fun validatePinInput(code: String): Boolean {
        renderStatus(PinStatus.Validating)
        // A thrown failure becomes null. For example, true renders Correct, false renders
        // Incorrect, and an exception renders Error and returns false.
        val isCorrect = runCatching { validator.execute(code).await() }.getOrNull()
        when {
            isCorrect == false -> renderStatus(PinStatus.Incorrect)
            isCorrect == null -> renderStatus(PinStatus.Error)
            else -> renderStatus(PinStatus.Correct)
        }
        return isCorrect ?: false
    }

    internal suspend fun waitForCodeFromFingerprintAndDismiss(doWhenPinValidated: suspend () -> Unit) {
        isViewAttached
                .asFlow()
                .flatMapLatest { isAttached ->
                    (FingerprintManager.takeIf { isAttached && isFingerprintAvailable })
                            ?.observeFingerprintCode()
                            ?: emptyFlow()
                }
                .collect { result ->
                    when (result) {
                        is FingerprintManager.FingerprintResult.PinResult -> {
                            if (validatePinInput(result.code)) {
                                doWhenPinValidated()
                                // Cancels pinJob, this coroutine's parent, which also stops the
                                // typed-input loop.
                                onDismiss()
                            }
                        }
                        is FingerprintManager.FingerprintResult.ErrorResult -> renderStatus(PinStatus.FingerprintReadingError(result.message))
                    }
                }
    }

    internal suspend fun waitForValidCodeInputAndDismiss(doWhenPinValidated: suspend () -> Unit) {
        // Keeps waiting while codes are wrong. It stops quietly once the request's channel has
        // been cleared.
        do {
            @Suppress("DEPRECATION_ERROR")
            val code = (codeChannel ?: return).receiveOrNull()
        } while (code == null || !validatePinInput(code))
        doWhenPinValidated()
        onDismiss()
    }

    /**
     * When the cache says no PIN is needed, the action runs at once with no prompt.
     */
    suspend fun requestPinIfRequiredForSecurity(doWhenPinValidated: suspend () -> Unit): Unit =
            if (PinValidityCache.checkPinRequired().await()) requestPin(doWhenPinValidated)
            else doWhenPinValidated()

    sealed class PinStatus {
        object Correct : PinStatus()
        object Validating : PinStatus()
        object Incorrect : PinStatus()
        object Error : PinStatus()
        data class FingerprintReadingError(val message: String) : PinStatus()
    }

    data class PinCodeState(
            val status: PinStatus,
            val fingerprintAvailable: Boolean,
            val submit: (String) -> Unit,
            val goToChangePin: () -> Unit,
            val dismiss: () -> Unit
    )
}

/*
 * Keeps a PIN encrypted in a string preference and gives it back after a fingerprint scan, through
 * either an RxJava Observable or a coroutine Flow. Both scan paths first check that a PIN is
 * stored and that fingerprint auth is usable. They then ask the crypto helper for a cipher-backed
 * object, start a scan with a cancellation signal, and decode the stored value with the cipher the
 * scan unlocks. Without the crypto helper, the scan paths give empty or null and saving writes
 * nothing, so savePinWithFingerprint must succeed before any scan can yield a PIN.
 */
package com.talnemex.v3.utils

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import app.res.config.StringIds
import com.talnemex.app.TvApplication
import com.talnemex.kotlin.extensions.rx.CompletableExtensions
import com.talnemex.libcommonutils.PermissionUtils
import com.talnemex.utils.StringPreference
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import rx.Completable
import rx.Observable
import rx.Subscriber
import rx.functions.Func1

object FingerprintManager {
    /**
     * Holds the encoded PIN; a value equal to the preference's default means no PIN is stored,
     * which hasStoredPin and PinChangeFilter both rely on.
     */
    private val pinPreference = StringPreference("encoded_pin")

    /**
     * Created only on Android M and later; below that it stays null, so isFingerprintAvailable
     * returns false and savePinWithFingerprint writes nothing. It receives clearPin as a callback.
     */
    private val cryptoHelper: CryptoHelper? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { CryptoHelper { clearPin() } } else { null }

    /**
     * Items emitted by both scan streams: a decoded PIN, or a message to show the user; equality
     * is by value, so two results with the same text compare equal.
     */
    sealed class FingerprintResult {
        class PinResult(val code: String) : FingerprintResult() {
            override fun equals(other: Any?): Boolean {
                return if (this === other) true else (other is PinResult && code == other.code)
            }

            override fun hashCode(): Int {
                return code.hashCode()
            }

            override fun toString(): String = "Pin(code=$code)"
        }

        class ErrorResult(val message: String) : FingerprintResult() {
            override fun equals(other: Any?): Boolean {
                return if (this === other) true else (other is ErrorResult && message == other.message)
            }

            override fun hashCode(): Int {
                return message.hashCode()
            }

            override fun toString(): String = "Error(message=$message)"
        }
    }

    fun clearPin() {
        pinPreference.clear()
    }

    /**
     * Returns empty when no PIN is stored or fingerprint is unusable, and an IllegalStateException
     * error when no crypto object can be made. Otherwise the stream first emits null, then an
     * ErrorResult for each error or help callback, and ends after one PinResult. A rejected finger
     * makes buildAuthObservable fail, which switches to listenAgain. share lets several
     * subscribers use one scan, and unsubscribing cancels it through the signal.
     */
    fun authenticate(): Observable<FingerprintResult> {
        return if (hasStoredPin() && isFingerprintAvailable()) {
            val crypto = cryptoHelper?.createCryptoObject()
            if (crypto != null) {
                val context = TvApplication.instance
                val signal = CancellationSignal()
                buildAuthObservable(context, crypto, signal)
                    .startWith(null as FingerprintResult?)
                    // After a failed attempt, report the error and listen again
                    .onErrorResumeNext {
                        listenAgain(context, crypto, signal)
                    }
                    .share()
                    .doOnUnsubscribe { signal.cancel() }
            } else Observable.error(IllegalStateException())
        } else {
            Observable.empty()
        }
    }

    /**
     * True once any value other than the preference default is saved, as savePinWithFingerprint
     * does; clearPin makes it false again.
     */
    fun hasStoredPin(): Boolean {
        return pinPreference.value != pinPreference.defaultValue
    }

    /**
     * Checks in turn the fingerprint permission, a crypto helper with its key ready, sensor
     * hardware, at least one enrolled finger and a secure lock screen; the first failing check
     * makes the result false.
     */
    fun isFingerprintAvailable(): Boolean {
        val context = TvApplication.instance
        return if (PermissionUtils.hasPermission(context, Manifest.permission.USE_FINGERPRINT) && cryptoHelper != null && cryptoHelper.isKeyReady()) {
            val fingerprintManager = FingerprintManagerCompat.from(context)
            fingerprintManager.isHardwareDetected
                    && fingerprintManager.hasEnrolledFingerprints()
                    && isKeyguardSecure2(context)
        } else {
            false
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeFingerprintCode(): Flow<FingerprintResult>? {
        // Returns null rather than an empty flow when a check fails or no crypto object can be
        // made, so callers must handle the missing stream.
        return if (hasStoredPin() && isFingerprintAvailable() && cryptoHelper != null) {
            cryptoHelper.createCryptoObject()?.let { crypto ->
                callbackFlow {
                    val context = TvApplication.instance
                    val signal = CancellationSignal()
                    val result = object : FingerprintManagerCompat.AuthenticationCallback() {
                        override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
                            // A cancel error with text passes that text on; every other error code
                            // shows the generic fingerprint error string.
                            if (!channel.isClosedForSend) {
                                channel.offer(FingerprintResult.ErrorResult(
                                    if (errMsgId == android.hardware.fingerprint.FingerprintManager.FINGERPRINT_ERROR_CANCELED && errString != null) {
                                        errString.toString()
                                    } else context.getString(StringIds.fingerprint_error)
                                ))
                            }
                        }
                        override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
                            if (!channel.isClosedForSend && helpString != null) {
                                channel.offer(FingerprintResult.ErrorResult(helpString.toString()))
                            }
                        }
                        // Unlike the Rx path, a rejected finger only emits an error, and the same
                        // scan keeps listening.
                        override fun onAuthenticationFailed() {
                            if (!channel.isClosedForSend) {
                                channel.offer(FingerprintResult.ErrorResult(context.getString(StringIds.fingerprint_error)))
                            }
                        }
                        // The channel stays open after a PIN is sent; nothing is sent if the
                        // cipher is missing or decoding yields null.
                        override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                            val cipher = result?.cryptoObject?.cipher
                            val pin = cipher?.let { cryptoHelper.decode(pinPreference.value, it) }
                            if (!channel.isClosedForSend && pin != null) {
                                channel.offer(FingerprintResult.PinResult(pin))
                            }
                        }
                    }
                    FingerprintManagerCompat.from(TvApplication.instance)
                        .authenticate(crypto, 0, signal, result, null)

                    // Keeps the flow alive until the collector stops or the channel closes, then
                    // cancels the running scan.
                    awaitClose { signal.cancel() }
                }
            }
        } else {
            null
        }
    }

    /**
     * Emits whether a PIN is stored each time the preference changes, skipping repeats: values x,
     * y and then the default map to true, true, false, which reach subscribers as true, false.
     */
    fun observeEncodedPin(): Observable<Boolean> {
        return pinPreference
            .observeChanges()
            .map(PinChangeFilter)
            .distinctUntilChanged()
    }

    /**
     * Encrypts the PIN with the crypto helper and stores the result; with no helper or a null
     * encoding nothing is written and the old value stays.
     */
    fun savePinWithFingerprint(pin: String): Completable {
        return CompletableExtensions.toCompletable {
            cryptoHelper?.encode(pin)?.let {
                pinPreference.value = it
            }
        }
    }

    /**
     * Reports false below Jelly Bean without asking the system.
     */
    private fun isKeyguardSecure2(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            context.getSystemService(Context.KEYGUARD_SERVICE).let {
                (it as KeyguardManager)
            }.isKeyguardSecure
        } else {
            false
        }
    }

    /**
     * Restarts the scan after a rejection, first emitting the generic error; it calls itself on
     * each further failure and reuses the same crypto object and cancellation signal, so every
     * rejection starts another round.
     */
    private fun listenAgain(context: Context, crypto: FingerprintManagerCompat.CryptoObject, signal: CancellationSignal): Observable<FingerprintResult> {
        return buildAuthObservable(context, crypto, signal)
            .startWith(FingerprintResult.ErrorResult(context.getString(StringIds.fingerprint_error)))
            .onErrorResumeNext { listenAgain(context, crypto, signal) }
    }

    /**
     * Wraps one scan in an Observable: error and help callbacks emit ErrorResult without ending
     * it, a rejected finger ends it with an error, and a decodable success emits PinResult and
     * then completes. Each callback checks isUnsubscribed first, so nothing reaches a subscriber
     * that has left.
     */
    private fun buildAuthObservable(context: Context, crypto: FingerprintManagerCompat.CryptoObject, signal: CancellationSignal): Observable<FingerprintResult> {
        return Observable.create { subscriber: Subscriber<in FingerprintResult> ->
            val result = object : FingerprintManagerCompat.AuthenticationCallback() {
                override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
                    subscriber.takeUnless { it.isUnsubscribed }?.onNext(FingerprintResult.ErrorResult(
                        if (errMsgId == android.hardware.fingerprint.FingerprintManager.FINGERPRINT_ERROR_CANCELED && errString != null) {
                            errString.toString()
                        } else context.getString(StringIds.fingerprint_error)
                    ))
                }
                override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
                    if (helpString != null) {
                        subscriber.takeUnless { it.isUnsubscribed }?.onNext(FingerprintResult.ErrorResult(helpString.toString()))
                    }
                }
                override fun onAuthenticationFailed() {
                    subscriber.takeUnless { it.isUnsubscribed }?.onError(Exception("Something went wrong"))
                }
                override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                    result?.cryptoObject?.cipher?.let {
                        cryptoHelper?.decode(pinPreference.value, it)
                    }?.let {
                        subscriber.takeUnless { it.isUnsubscribed }?.apply {
                            onNext(FingerprintResult.PinResult(it))
                            onCompleted()
                        }
                    }
                }
            }
            FingerprintManagerCompat.from(TvApplication.instance).authenticate(crypto, 0, signal, result, null)
        }
    }

    /**
     * Maps a preference value to true whenever it differs from the default, that is whenever a PIN
     * is stored.
     */
    private object PinChangeFilter : Func1<String?, Boolean> {
        override fun call(value: String?): Boolean {
            return value != pinPreference.defaultValue
        }
    }
}

/*
 * Decides whether the user must enter a PIN, using the time of the last accepted PIN and the
 * security settings. A successful validatePin stores the current time and pushes it into
 * validitySubject, and invalidate resets both to zero. checkPinRequired answers once.
 * observePinRequired recombines each settings change with each new timestamp, so subscribers see
 * the answer change when the validity window runs out.
 */
package com.talnemex.v3.entities

import com.talnemex.api.ApiUser
import com.talnemex.api.util.OneItemResponse
import com.talnemex.data.PinCodeValidityData
import com.talnemex.v3.items.SecuritySettings
import rx.Observable
import rx.Single
import rx.functions.Action1
import rx.functions.Func1
import rx.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

object PinValidityCache {
    private var lastValidatedAt = 0L
    private var validityTimeoutMillis = TimeUnit.MINUTES.toMillis(10)

    /**
     * Seeded with the current timestamp, so every subscriber gets the latest value at once. The
     * switchMap below restarts its timer on each push.
     */
    private val validitySubject: BehaviorSubject<Long> = BehaviorSubject.create(lastValidatedAt)

    /**
     * While the window is open, no settings lookup is made. Otherwise a PIN is required only when
     * pinEnabled is true, and null settings count as not required. parentalControlEnabled is not
     * consulted here.
     */
    fun checkPinRequired(): Single<Boolean> =
            if (isValidNow())
                Single.just(false)
            else
                SecurityManager.getSettings()
                        .map(SecurityEnabledFilter)

    fun isValidNow() = lastValidatedAt + validityTimeoutMillis >= System.currentTimeMillis()

    fun observePinRequired(): Observable<Boolean> =
            SecurityManager.observeSettings()
                    .switchMap(PinRequiredMapper)

    // Emits false until the last successful validation expires, then true
    private fun observeExpirationDelay(): Observable<Boolean> =
            validitySubject
                    .switchMap(ExpiryDelayMapper)

    fun invalidate() {
        lastValidatedAt = 0L
        validitySubject.onNext(lastValidatedAt)
    }

    /**
     * Only a true result moves the timestamp. A false or failed call leaves an earlier validation
     * in force.
     */
    fun validatePin(pin: String): Single<Boolean> =
            ApiUser().validatePin(pin)
                    .map(PinValidityExtractor)
                    .doOnSuccess(PinValidityUpdater)

    private object SecurityEnabledFilter : Func1<SecuritySettings?, Boolean> {
        override fun call(settings: SecuritySettings?): Boolean = settings?.pinEnabled == true
    }

    private object PinRequiredMapper : Func1<SecuritySettings?, Observable<Boolean>> {
        override fun call(settings: SecuritySettings?): Observable<Boolean> =
                if (settings?.pinEnabled == true && settings.parentalControlEnabled)
                    observeExpirationDelay()
                            .map(BooleanInverter)
                else
                    Observable.just(false)

        private object BooleanInverter : Func1<Boolean, Boolean> {
            override fun call(value: Boolean?): Boolean = !value!!
        }
    }

    private object ExpiryDelayMapper : Func1<Long, Observable<Boolean>> {
        /**
         * Validated at t with a ten-minute timeout and called at t plus four minutes,
         * remainingMillis is 360000, so this emits true now and false after six minutes. A zero or
         * expired timestamp gives false alone.
         */
        override fun call(lastValidated: Long): Observable<Boolean> {
            val remainingMillis = lastValidated + validityTimeoutMillis - System.currentTimeMillis()
            return if (remainingMillis > 0)
                Observable.just(false)
                        .delay(remainingMillis, TimeUnit.MILLISECONDS)
                        .startWith(true)
            else
                Observable.just(false)
        }
    }

    private object PinValidityExtractor : Func1<OneItemResponse<PinCodeValidityData>, Boolean> {
        override fun call(response: OneItemResponse<PinCodeValidityData>): Boolean = response.data.valid
    }

    private object PinValidityUpdater : Action1<Boolean> {
        override fun call(valid: Boolean?) {
            if (valid == true) {
                lastValidatedAt = System.currentTimeMillis()
                validitySubject.onNext(lastValidatedAt)
            }
        }
    }
}

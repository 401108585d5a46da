/*
 * Wraps the Play Services credentials API in RxJava Singles so callers can fetch or store a
 * phone-and-password login. Both public methods turn the client's Task into a Single via toSingle,
 * then map success to Result.Completed and any error to Result.fromThrowable, so the returned
 * Single does not fail on client errors. A ResolutionRequired result carries a Resolvable that
 * launches the system UI from an Activity, and credentialFromIntent reads the returned Intent.
 */
package com.talnemex.v3.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.res.config.BooleanResources
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Task
import com.talnemex.utils.Log
import rx.Single
import rx.SingleSubscriber

class SmartLock(val context: Context) {
    /**
     * Built lazily on the first request or save, so a disabled instance never creates the client.
     */
    private val credentialClient: CredentialsClient by lazy {
        val builder = CredentialsOptions.Builder()
        builder.forceEnableSaveDialog()
        Credentials.getClient(context, builder.build())
    }
    /**
     * Fixed at construction; if either check is false, both public methods return Completed with
     * null data.
     */
    private val smartLockEnabled: Boolean =
            isPlayServicesAvailable(context) && context.resources.getBoolean(BooleanResources.smart_lock_enabled)
    /**
     * Set on the first failed request and never cleared, so later calls on this instance skip the
     * client, even after a ResolutionRequired result.
     */
    private var requestBlocked = false
    private var saveBlocked = false

    /**
     * Gives Completed(null) when the feature is disabled or blocked, or when the response has no
     * credential or a blank password.
     */
    fun requestCredentials(): Single<Result<UserCredentials>> {
        return if (smartLockEnabled && !requestBlocked) {
            val credentialRequest = CredentialRequest.Builder()
            credentialRequest.setPasswordLoginSupported(true)

            credentialClient
                    .request(credentialRequest.build())
                    .toSingle()
                    .map<Result<UserCredentials>> {
                        Log.debug(this, "credentials received")
                        Result.Completed(UserCredentials.fromCredential(it?.credential))
                    }
                    .onErrorReturn {
                        requestBlocked = true
                        Result.fromThrowable(it)
                    }
        } else Single.just(Result.Completed())
    }

    /**
     * The phone becomes the credential id, and a null imageUrl leaves the picture unset.
     */
    fun saveCredentials(phone: String, password: String, imageUrl: String? = null): Single<Result<Unit>> {
        return if (smartLockEnabled && !saveBlocked) {
            val credential = Credential.Builder(phone)
            credential.setPassword(password)
            imageUrl?.let {
                credential.setProfilePictureUri(Uri.parse(imageUrl))
            }

            credentialClient
                    .save(credential.build())
                    .toSingle()
                    .map<Result<Unit>> {
                        Log.debug(this, "credentials saved")
                        Result.Completed<Unit>()
                    }
                    .onErrorReturn {
                        saveBlocked = true
                        Result.fromThrowable(it)
                    }
        } else Single.just(Result.Completed())
    }

    companion object {
        /**
         * Null data, a missing extra or a blank password all yield null.
         */
        fun credentialFromIntent(data: Intent?): UserCredentials? {
            return data?.getParcelableExtra<Credential>("com.google.android.gms.credentials.Credential")
                    ?.let { UserCredentials.fromCredential(it) }
        }

        private fun isPlayServicesAvailable(context: Context): Boolean {
            // Only an availability result of 0 counts as available.
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0
        }

        private fun canResolve(exception: ResolvableApiException): Boolean {
            return exception.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED
        }

        // Emits the task's result, or its exception, unless the subscriber is already gone
        private fun <T : Any> Task<T>.toSingle(): Single<T> {
            return Single.create(object : Single.OnSubscribe<T> {
                override fun call(subscriber: SingleSubscriber<in T>) {
                    addOnCompleteListener { task ->
                        if (!subscriber.isUnsubscribed) {
                            if (task.isSuccessful) {
                                subscriber.onSuccess(task.result)
                            } else {
                                subscriber.onError(task.exception)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Completed covers success and every outcome that is not resolvable, with null data meaning
     * nothing usable.
     */
    sealed class Result<T> {
        data class ResolutionRequired<T>(val resolvable: Resolvable) : Result<T>()
        data class Completed<T>(val data: T? = null) : Result<T>()

        companion object {
            /**
             * Example: a ResolvableApiException with RESOLUTION_REQUIRED gives ResolutionRequired,
             * while any other status, any other exception or null gives Completed(null).
             */
            fun <T> fromThrowable(exception: Throwable?): Result<T> {
                return exception?.let {
                    Log.debug(this, "exception: ${it.message}")
                    if (it is ResolvableApiException && canResolve(it)) {
                        ResolutionRequired(Resolvable(it))
                    } else Completed()
                } ?: Completed()
            }
        }
    }

    data class Resolvable(private val exception: ResolvableApiException) {
        fun resolve(activity: Activity) {
            if (canResolve(exception)) {
                try {
                    // The status code doubles as the request code, so the Activity's result
                    // callback sees RESOLUTION_REQUIRED as its request code.
                    exception.startResolutionForResult(activity, exception.statusCode)
                } catch (e: Throwable) {
                    Log.error(this, e)
                }
            }
        }
    }

    data class UserCredentials(val phone: String, val password: String) {
        companion object {
            /**
             * The credential id is taken as the phone.
             */
            fun fromCredential(credential: Credential?): UserCredentials? {
                return credential?.password
                        ?.takeIf { it.isNotBlank() }
                        ?.let { UserCredentials(credential.id, it) }
            }
        }
    }
}

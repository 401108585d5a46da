/*
 * Wraps the Firebase instance ID lookup in an RxJava Single that emits the push token. Each read
 * of tokenObservable builds a new Single. On each subscription, the shared stateless
 * TokenSubscriber starts a fresh lookup and gives the Firebase task a new TokenCompleteListener
 * holding that subscriber.
 */
package com.talnemex.push.fcm

import app.push.TokenProvider
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import rx.Single
import rx.SingleSubscriber

class FcmTokenSource : TokenProvider {

    override val tokenObservable: Single<String?>
        get() = Single.create(TokenSubscriber)

    private object TokenSubscriber : Single.OnSubscribe<String?> {
        override fun call(subscriber: SingleSubscriber<in String?>) {
            // No lookup is requested until something subscribes.
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(
                TokenCompleteListener(
                    subscriber
                )
            )
        }

        private class TokenCompleteListener(private val subscriber: SingleSubscriber<in String?>) :
            OnCompleteListener<InstanceIdResult> {
            override fun onComplete(instanceTask: Task<InstanceIdResult>) {
                if (instanceTask.isSuccessful) {
                    val result = instanceTask.result
                    // A successful task with no result emits null rather than an error.
                    subscriber.onSuccess(result?.token)
                } else {
                    subscriber.onError(instanceTask.exception)
                }
            }
        }
    }
}

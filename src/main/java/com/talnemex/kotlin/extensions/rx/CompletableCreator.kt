/*
 * Runs a lambda on each subscription, completing the subscriber if it returns and passing on the
 * error if it throws.
 */
package com.talnemex.kotlin.extensions.rx

import rx.Completable
import rx.CompletableSubscriber

internal class CompletableCreator(private val creator: () -> Unit) : Completable.OnSubscribe {
    override fun call(subscriber: CompletableSubscriber) {
        try {
            creator()
        } catch (e: Throwable) {
            subscriber.onError(e)
            // Returning here means a failed run never also signals completion.
            return
        }
        subscriber.onCompleted()
    }
}

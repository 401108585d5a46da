/*
 * Delivers a task's result or its thrown error to each subscriber.
 */
package com.talnemex.kotlin.extensions.rx

import rx.Single
import rx.SingleSubscriber

internal class SingleCreator<T>(private val task: () -> T) : Single.OnSubscribe<T> {
    override fun call(subscriber: SingleSubscriber<in T>) {
        try {
            // onSuccess is inside the try, so an exception it throws also reaches onError.
            subscriber.onSuccess(task())
        } catch (e: Throwable) {
            subscriber.onError(e)
        }
    }
}

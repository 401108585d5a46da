/*
 * Runs an RxJava Single as a Task, delivering its one result or error on the Android main thread,
 * and returns a handle that wraps the subscription.
 */
package com.talnemex.mvp.tasks

import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class RxSingleTask<T> (
        override val key: Any,
        private val rx: Single<T>,
        private val onSuccess: (T) -> Unit,
        private val onError: (Throwable) -> Unit

) : Task {

    override val conflictStrategy = ConflictResolvingStrategy.KEEP_LAST

    override fun execute(onFinished: () -> Unit): TaskHandle {
        val subscription = rx.observeOn(AndroidSchedulers.mainThread()).subscribe(
                Action1<T> {
                    // In both the success and error paths, onFinished fires before the caller's
                    // callback.
                    onFinished()
                    onSuccess(it)
                },
                 Action1<Throwable> {
                     onFinished()
                     TasksSettings.globalErrorHandler(it)
                     onError(it)
                 }
        )
        return SubscriptionCanceller(subscription)
    }
}

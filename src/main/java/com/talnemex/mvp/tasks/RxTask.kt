/*
 * Adapts an RxJava Completable into a Task: execute subscribes to it, delivers the outcome on the
 * Android main thread, and returns a SubscriptionCanceller wrapping the subscription so the caller
 * can stop it.
 */
package com.talnemex.mvp.tasks

import rx.Completable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1

class RxTask(
        key: Any,
        private val rx: Completable,
        private val onSuccess: () -> Unit,
        private val onError: (Throwable) -> Unit
) : Task {

    override val key = key
    override val conflictStrategy = ConflictResolvingStrategy.KEEP_LAST

    override fun execute(onFinished: () -> Unit): TaskHandle {
        val subscription = rx
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Action0 {
                            // onFinished runs before the task's own success callback, so whoever
                            // scheduled the task learns it is done first.
                            onFinished()
                            onSuccess()
                        },
                        Action1 {
                            onFinished()
                            // App-wide error handler runs before the task's own callback
                            TasksSettings.globalErrorHandler(it)
                            onError(it)
                        }
                )
        return SubscriptionCanceller(subscription)
    }
}

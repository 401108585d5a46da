/*
 * Runs an RxJava Observable as a Task, with every callback delivered on the Android main thread.
 * Items go to onNext. An error calls onFinished, then the global error handler, then onError.
 * Normal completion calls only onFinished. The returned handle wraps the subscription so the
 * caller can cancel it.
 */
package com.talnemex.mvp.tasks

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class RxObservableTask<T>(
        override val key: Any,
        private val rx: Observable<T>,
        private val onNext: (T) -> Unit,
        private val onError: (Throwable) -> Unit)
    : Task {

    override val conflictStrategy = ConflictResolvingStrategy.KEEP_LAST

    override fun execute(onFinished: () -> Unit): TaskHandle {
        val subscription = rx
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NextAction(onNext), Action1<Throwable> {
                    onFinished()
                    TasksSettings.globalErrorHandler(it)
                    onError(it)
                }, FinishedAction(onFinished))
        return SubscriptionCanceller(subscription)
    }
}

/*
 * Lets an RxJava emitter cancel a coroutine Job through its Cancellable hook.
 */
package com.talnemex.kotlin.extensions.rx

import kotlinx.coroutines.Job
import rx.functions.Cancellable

class JobCancellable(private val job: Job) : Cancellable {
    override fun cancel() {
        job.cancel()
    }
}

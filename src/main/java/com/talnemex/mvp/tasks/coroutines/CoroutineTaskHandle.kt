/*
 * Cancels the wrapped coroutine Job unless it is already cancelled or completed.
 */
package com.talnemex.mvp.tasks.coroutines

import com.talnemex.mvp.tasks.TaskHandle
import kotlinx.coroutines.Job

class CoroutineTaskHandle(private val job: Job) : TaskHandle {
    override fun cancel() {
        if (!job.isCancelled && !job.isCompleted) {
            job.cancel()
        }
    }
}

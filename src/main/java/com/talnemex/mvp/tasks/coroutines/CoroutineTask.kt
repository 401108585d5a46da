/*
 * Runs a suspending block as a Task, depending on the companion flag. Either it blocks the calling
 * thread or it launches in GlobalScope. Uncaught exceptions reach the global error handler through
 * ErrorHandler. The returned handle cancels the launched job.
 */
package com.talnemex.mvp.tasks.coroutines

import com.talnemex.mvp.tasks.ConflictResolvingStrategy
import com.talnemex.mvp.tasks.Task
import com.talnemex.mvp.tasks.TaskHandle
import com.talnemex.mvp.tasks.TasksSettings
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class CoroutineTask(
        override val key: Any,
        override val conflictStrategy: ConflictResolvingStrategy,
        private val block: suspend CoroutineScope.() -> Unit) : Task {

    companion object {
        // When set, the block runs synchronously on the calling thread.
        private var runImmediately = false
    }

    override fun execute(onFinished: () -> Unit): TaskHandle {

        // ErrorHandler registers under CoroutineExceptionHandler's key, so launch sends uncaught
        // exceptions to it.
        val exceptionHandler = ErrorHandler(CoroutineExceptionHandler)

        return if (runImmediately) {
            runBlocking(exceptionHandler, block)
            onFinished()
            // The handle wraps a new Job that is unrelated to the block, which has already
            // finished.
            CoroutineTaskHandle(Job())
        }
        else {
            val job = GlobalScope.launch(exceptionHandler, block = block)
            // invokeOnCompletion fires on normal completion, failure or cancellation, so
            // onFinished runs in each case.
            job.invokeOnCompletion { onFinished() }
            CoroutineTaskHandle(job)
        }
    }

    class ErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
            CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            TasksSettings.globalErrorHandler(exception)
        }
    }
}

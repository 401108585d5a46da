/*
 * Adapts a Kotlin no-argument callback into an RxJava completion Action0.
 */
package com.talnemex.mvp.tasks

internal class FinishedAction(private val onFinished: () -> Unit) : rx.functions.Action0 {
    override fun call() {
        onFinished()
    }
}

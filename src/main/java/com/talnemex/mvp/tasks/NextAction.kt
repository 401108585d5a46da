/*
 * Adapts a Kotlin one-argument function into an RxJava item Action1.
 */
package com.talnemex.mvp.tasks

internal class NextAction<T>(private val function: (T) -> Unit) : rx.functions.Action1<T> {
    override fun call(o: T) {
        function(o)
    }
}

/*
 * Adapts a no-argument Kotlin lambda to RxJava's Action0.
 */
package com.talnemex.kotlin.extensions.rx

import rx.functions.Action0

private class Action0Adapter(private val function: () -> Unit) : Action0 {
    override fun call() {
        function()
    }
}

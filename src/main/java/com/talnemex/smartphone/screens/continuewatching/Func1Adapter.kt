/*
 * Wraps a Kotlin function as an RxJava Func1 by forwarding each call.
 */
package com.talnemex.smartphone.screens.continuewatching

import rx.functions.Func1

internal class Func1Adapter<T, R>(private val function: (T) -> R) : Func1<T, R> {
    override fun call(t: T): R {
        return function(t)
    }
}

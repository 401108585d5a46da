/*
 * Adapts a one-argument lambda to RxJava's Action1, forwarding values, nulls included.
 */
package com.talnemex.kotlin.extensions.rx

import rx.functions.Action1

private class Action1Adapter(private val function: (Any?) -> Unit) : Action1<Any?> {
    override fun call(o: Any?) {
        function(o)
    }
}

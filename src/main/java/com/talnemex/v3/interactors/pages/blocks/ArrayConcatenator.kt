/*
 * Flattens the lists emitted by several block streams into one list, keeping argument order.
 */
package com.talnemex.v3.interactors.pages.blocks

import rx.functions.FuncN

internal object ArrayConcatenator : FuncN<List<Any>> {
    override fun call(vararg args: Any?): List<Any> {
        val result = mutableListOf<Any>()
        args.forEach { result.addAll(it as List<Any>) }
        return result
    }
}

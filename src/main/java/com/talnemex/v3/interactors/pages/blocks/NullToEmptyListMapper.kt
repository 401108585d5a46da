/*
 * Returns the given list unchanged, or an empty list for null.
 */
package com.talnemex.v3.interactors.pages.blocks

import rx.functions.Func1

internal object NullToEmptyListMapper : Func1<List<Any>?, List<Any>> {
    override fun call(t1: List<Any>?): List<Any> = t1 ?: emptyList()
}

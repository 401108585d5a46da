/*
 * Replaces any error with an empty list, so a failing block adds nothing.
 */
package com.talnemex.v3.interactors.pages.blocks

import rx.functions.Func1

internal object EmptyListOnError : Func1<Throwable, List<Nothing>> {
    override fun call(throwable: Throwable?): List<Nothing> = emptyList()
}

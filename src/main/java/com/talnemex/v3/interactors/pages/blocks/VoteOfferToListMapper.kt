/*
 * Turns an optional vote offer into a list with zero or one element.
 */
package com.talnemex.v3.interactors.pages.blocks

import rx.functions.Func1

internal object VoteOfferToListMapper : Func1<Any?, List<Any>> {
    override fun call(t1: Any?) = listOfNotNull(t1)
}

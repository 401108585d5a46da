/*
 * Copies the given list, or gives an empty list for null.
 */
package com.talnemex.v3.interactors.pages.blocks

import rx.functions.Func1

internal object NonNullListMapper : Func1<List<Any>?, List<Any>>{
    override fun call(items: List<Any>?): List<Any> = items?.toList() ?: emptyList()
}

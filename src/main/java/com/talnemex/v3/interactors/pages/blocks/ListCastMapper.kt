/*
 * Retypes a list of unknown element type as List<Any>, returning the same instance.
 */
package com.talnemex.v3.interactors.pages.blocks

import rx.functions.Func1

internal object ListCastMapper : Func1<List<*>, List<Any>> {
    override fun call(list: List<*>): List<Any> = list as List<Any>
}

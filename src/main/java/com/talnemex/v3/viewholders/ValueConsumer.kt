/*
 * Single-method callback that takes one T. With `in T`, a consumer of a supertype can stand in.
 */
package com.talnemex.v3.viewholders

fun interface ValueConsumer<in T> {
    fun accept(value: T)
}

/*
 * Single-method sink that each controller notifier uses to publish a value.
 */
package com.talnemex.eventbasedplayer

fun interface ValueListener<in T> {
    fun accept(value: T)
}

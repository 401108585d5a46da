/*
 * Exposes whether a presenter is alive as a read-only flag.
 */
package com.talnemex.mvp

interface Presenter {
    val isAlive: Boolean
}

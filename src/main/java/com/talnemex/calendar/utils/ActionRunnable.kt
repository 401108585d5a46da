/*
 * Wraps a Kotlin lambda so it can be passed where a Runnable is required.
 */
package com.talnemex.calendar.utils

internal class ActionRunnable(private val action: () -> Unit) : Runnable {

    override fun run() {
        action()
    }
}

/*
 * Returned by a started task so callers can cancel that work.
 */
package com.talnemex.mvp.tasks

interface TaskHandle {
    fun cancel()
}

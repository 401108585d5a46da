/*
 * Runs a wrapped argument writer, then adds an id and a task-stack flag.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class PageWithContentIdExtraArgs(
    private val applyArgs: (Bundle) -> Unit,
    private val id: String,
    private val withoutTaskStack: Boolean
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        applyArgs(bundle)
        // These are written after applyArgs, so they win on key clashes.
        bundle.putString("id", id)
        bundle.putBoolean("without_task_stack", withoutTaskStack)
    }
}

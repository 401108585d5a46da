/*
 * Writes "title" only when a title is given; otherwise the bundle is left unchanged.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class WatchHistoryArgs(
    val title: String?
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putWatchHistoryArgs(p1)
    }
}

internal fun WatchHistoryArgs.putWatchHistoryArgs(bundle: Bundle): Unit = with(bundle) {
    title?.also { putString("title", it) }
}

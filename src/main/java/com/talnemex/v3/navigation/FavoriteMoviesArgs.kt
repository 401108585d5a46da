/*
 * Writes an optional title under "title" and skips the key when it is null.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class FavoriteMoviesArgs(
    private val title: String?
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        title?.let { bundle.putString("title", it) }
    }
}

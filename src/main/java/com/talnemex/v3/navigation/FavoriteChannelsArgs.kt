/*
 * Adds the optional title to the Bundle; a null title writes nothing.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class FavoriteChannelsArgs(
    private val title: String?
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        title?.let { bundle.putString("title", it) }
    }
}

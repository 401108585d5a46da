/*
 * Puts the channel search query into a navigation Bundle under the "query" key.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class ChannelsSearchResultArgs(
    private val query: String
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("query", query)
    }
}

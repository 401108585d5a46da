/*
 * Fills a Bundle for a page destination, choosing the payload by page kind and then adding the
 * same display flags for every page.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.PageItem

internal class PageArgs(
    private val page: PageItem,
    private val clean: Boolean,
    private val showWelcomeFor: String?
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        // Collection pages pass their inner item, web pages pass a URL and a browser flag, and any
        // other page is serialized whole.
        when (page) {
            is PageItem.CollectionDetails ->
                bundle.putSerializable("item", page.collectionItem)
            is PageItem.Web -> {
                bundle.putString("url", page.url)
                bundle.putBoolean("default_browser", page.useExternalBrowser)
            }
            else ->
                bundle.putSerializable("item", page)
        }

        bundle.putBoolean("hide_back", true)
        bundle.putBoolean("clean", clean)
        bundle.putString("show_welcome_for", showWelcomeFor)
    }
}

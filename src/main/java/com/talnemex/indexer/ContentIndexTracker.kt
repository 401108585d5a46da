/*
 * Keeps at most one indexing action alive for the content currently shown, ending the previous
 * action before starting the next.
 */
package com.talnemex.indexer

import com.talnemex.libapplication.BaseApplication
import com.talnemex.libcommonutils.index.ContentIndex

internal class ContentIndexTracker {
    private var action: AppIndexAction? = null
    private var contentIndex: ContentIndex? = null

    private fun buildAction(title: String, path: String): AppIndexAction {
        return AppIndexAction.AppIndexActionBuilder(BaseApplication.requireInstance())
                .setTitle(title)
                .setPath(path)
                .build()
    }

    private fun buildActionFor(index: ContentIndex): AppIndexAction? {
        val title = index.title
        return if (title != null) {
            buildAction(title, index.path)

        } else {
            null
        }
    }

    fun updateIndex(index: ContentIndex?) {
        // Only a change of slug restarts tracking. A null index ends the current action and leaves
        // none. An index with no title is stored but gets no action.
        if (contentIndex?.slug != index?.slug) {
            action?.end()
            contentIndex = index
            action = index?.let { buildActionFor(it) }?.apply { start() }
        }
    }
}

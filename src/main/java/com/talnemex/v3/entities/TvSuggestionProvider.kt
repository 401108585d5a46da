/*
 * A recent-search suggestions provider whose authority is the app's package name, set to store
 * query-only suggestions.
 */
package com.talnemex.v3.entities

import android.content.SearchRecentSuggestionsProvider
import com.talnemex.app.TvApplication

class TvSuggestionProvider : SearchRecentSuggestionsProvider() {

    init {
        setupSuggestions(authority, mode)
    }

    companion object {

        val authority by lazy { TvApplication.instance.packageName }

        val mode = DATABASE_MODE_QUERIES
    }
}

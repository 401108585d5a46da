/*
 * Saves and clears recent search queries through SearchRecentSuggestions, using the app's
 * suggestion provider authority and mode. History is wiped whenever the auth status reports false
 * and whenever a search intent carries the clear flag.
 */
package com.talnemex.v3.entities

import android.content.Intent
import android.provider.SearchRecentSuggestions
import com.talnemex.app.TvApplication
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.utils.ReceiverCallback
import com.talnemex.v3.entities.utils.AuthStatus

object LocalSuggestionsManager {
    init {
        // Each false value clears history, so queries from a signed-out session are not kept.
        AuthStatus.observeIsAuthorized()
                .subscribeBy { if (!it) clearHistory() }

        // A search intent carrying the clear flag wipes the stored queries
        ReceiverCallback {
            if (it.hasExtra("clearHist")) {
                clearHistory()
            }
        }.register(Intent.ACTION_SEARCH)
    }

    fun clearHistory() {
        SearchRecentSuggestions(
            TvApplication.instance,
            TvSuggestionProvider.authority,
            TvSuggestionProvider.mode
        ).clearHistory()
    }

    fun saveQuery(query: String) {
        SearchRecentSuggestions(
            TvApplication.instance,
            TvSuggestionProvider.authority,
            TvSuggestionProvider.mode
        ).saveRecentQuery(query, null)
    }
}

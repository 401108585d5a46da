/*
 * Models a search suggestion whose info is either a top match, which carries the content type,
 * logo and summary, or one of the Empty and Placeholder singletons.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable

data class SearchSuggestionItem(
    override val id: String,
    val title: String,
    val highlighted: String,
    val info: SuggestionInfo
) : Identifiable {
    sealed class SuggestionInfo {
        data class TopMatch(
            val id: String,
            val type: ContentType,
            val logo: Image?,
            val summary: String?
        ) : SuggestionInfo()

        object Empty : SuggestionInfo()
        object Placeholder : SuggestionInfo()
    }
}

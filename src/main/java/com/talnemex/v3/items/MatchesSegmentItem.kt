/*
 * Holds one competition's matches as a named list; the id embeds the competition id, and the name
 * is localized at construction.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.difflist.Identifiable

data class MatchesSegmentItem(
        val competitionId: String,
        override val items: List<MatchInfoItem>,
        override val hasMoreItems: Boolean
) : Identifiable, NamedListItem {
    override val id = "matches_list_$competitionId"
    override val name: String = TvApplication.instance.getString(app.res.config.StringIds.matches)
}

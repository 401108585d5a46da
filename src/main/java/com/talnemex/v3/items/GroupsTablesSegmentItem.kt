package com.talnemex.v3.items

import app.res.config.StringIds
import com.talnemex.app.TvApplication
import com.talnemex.difflist.Identifiable

data class GroupsTablesSegmentItem(val competitionId: String,
                                   val stage: CompetitionStage.GroupStage): Identifiable, NamedListItem {
    override val items: List<Any> = stage.tables

    override val id: String = "tournament_tables_$competitionId"

    override val name: String = TvApplication.instance.getString(StringIds.tournament_table)

    override val hasMoreItems: Boolean
        get() = collapsible

    /**
     * hasMoreItems reads this flag. More than five tables counts as expanded, so six tables expand
     * and five do not.
     */
    private val collapsible = items.size > 5
}

/*
 * Builds the SegmentViewHolder for a groups-tables segment. Its more-click calls
 * showTournamentGroupTable with the item's competitionId and stage.id and passes no group id,
 * unlike the tournament table tap in HorizontalAdapterRegistrar.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.v3.items.GroupsTablesSegmentItem
import com.talnemex.v3.viewholders.SegmentViewHolder

class GroupsTablesSegmentCreator(
        registrar: SegmentAdapterRegistrar
) : (Unit, View) -> ItemViewHolder<GroupsTablesSegmentItem> {
    private val registrar = registrar
    override fun invoke(p1: Unit, p2: View): ItemViewHolder<GroupsTablesSegmentItem> {
        return SegmentViewHolder(p2, registrar.router, onMoreClick = { it ->
            registrar.router.showTournamentGroupTable(it.competitionId, it.stage.id)
        })
    }
}

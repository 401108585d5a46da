/*
 * A header for one table stage; its id comes from the stage id alone and ignores hasMore.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable

data class TournamentTableBlockHeader(val stage: CompetitionStage.SingleTableStage, val hasMore: Boolean) : Identifiable {
    override val id = "TournamentTableHeader_${stage.id}"
}

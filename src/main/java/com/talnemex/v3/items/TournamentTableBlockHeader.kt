package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable

/**
 * The id comes only from the stage id, so changing hasMore keeps the id.
 */
data class TournamentTableBlockHeader(val stage: TournamentStage, val hasMore: Boolean) : Identifiable {
    override val id = "TournamentTableHeader_${stage.id}"
}

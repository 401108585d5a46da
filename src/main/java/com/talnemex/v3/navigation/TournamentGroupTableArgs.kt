/*
 * Invoking it identifies a group table by competition, stage and optional table id, writing all
 * three as strings.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class TournamentGroupTableArgs(
    val competitionId: String,
    val stageId: String,
    val tableId: String?
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putTournamentGroupTableArgs(p1)
    }
}

internal fun TournamentGroupTableArgs.putTournamentGroupTableArgs(bundle: Bundle): Unit = with(bundle) {
    putString("competition_id", competitionId)
    putString("stage_id", stageId)
    // The table id goes under "group_id" and is written even when null.
    putString("group_id", tableId)
}

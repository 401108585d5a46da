/*
 * Invoking it writes the competition id and stage id to the bundle under "competition_id" and
 * "stage_id".
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class SingleTableStageArgs(
    val competitionId: String,
    val stageId: String
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putSingleTableStageArgs(p1)
    }
}

internal fun SingleTableStageArgs.putSingleTableStageArgs(bundle: Bundle): Unit = with(bundle) {
    putString("competition_id", competitionId)
    putString("stage_id", stageId)
}

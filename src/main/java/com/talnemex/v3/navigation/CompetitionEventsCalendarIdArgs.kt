/*
 * Puts the competition id into a navigation Bundle under the "id" key.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class CompetitionEventsCalendarIdArgs(
    private val competitionId: String
): (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putSerializable("id", competitionId)
    }

}

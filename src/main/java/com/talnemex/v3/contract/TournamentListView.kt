/*
 * Contract for a view that renders tournaments as a list of QuestionSectionItem.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.QuestionSectionItem

interface TournamentListView {
    fun showTournaments(tournaments: List<QuestionSectionItem>)
}

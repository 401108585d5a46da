/*
 * Groups one tournament table with its list of match info items.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.TournamentTableItem

data class MatchesPage(val table: TournamentTableItem, val matches: List<MatchInfoItem>)

/*
 * A single shared header object whose id is always the same constant.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable

object TournamentTableHeader : Identifiable {
    private const val ID = "TournamentTableHeader"
    override val id: String = ID
}

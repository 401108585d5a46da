/*
 * Supplies the holder for a tournament table header by wrapping the view in an ItemHolder, with no
 * router or callback; the Unit argument goes unused.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.difflist.support.ItemHolder
import com.talnemex.v3.items.TournamentTableHeader

object TournamentTableHeaderCreator: (Unit, View) -> ItemViewHolder<TournamentTableHeader> {
    override fun invoke(receiver: Unit, view: View): ItemViewHolder<TournamentTableHeader> {
        return ItemHolder(view)
    }
}

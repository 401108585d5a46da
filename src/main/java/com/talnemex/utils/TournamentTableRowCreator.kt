/*
 * Builds a TournamentTableRowViewHolder from each row view. As an object with no fields it passes
 * no router or callback, and its Unit argument, though named builder, is unused.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.v3.items.TournamentTableRowItem
import com.talnemex.v3.viewholders.TournamentTableRowViewHolder

object TournamentTableRowCreator : (Unit, View) -> ItemViewHolder<TournamentTableRowItem> {
    override fun invoke(builder: Unit, view: View): ItemViewHolder<TournamentTableRowItem> {
        return TournamentTableRowViewHolder(view)
    }
}

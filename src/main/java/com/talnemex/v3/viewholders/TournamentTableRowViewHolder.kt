/*
 * Binds one tournament standings row. It shows the rank, the competitor name and an optional flag,
 * plus the played, won, drawn, lost and points counts as plain integer strings. Background colours
 * alternate by rank to stripe the table.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.view.setVisible
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.color as ColorIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.TournamentTableRowItem
import com.talnemex.widgets.BaseImageView

class TournamentTableRowViewHolder(itemView: View) : ItemViewHolder<TournamentTableRowItem>(itemView) {

    private val competitorNameView = itemView.findViewById<TextView>(ViewIds.competitorName)
    private val competitorFlagView = itemView.findViewById<BaseImageView>(ViewIds.competitorFlag)
    private val numberView = itemView.findViewById<TextView>(ViewIds.number)
    private val gamesView = itemView.findViewById<TextView>(ViewIds.games)
    private val winsView = itemView.findViewById<TextView>(ViewIds.wins)
    private val drawsView = itemView.findViewById<TextView>(ViewIds.draws)
    private val lossesView = itemView.findViewById<TextView>(ViewIds.losses)
    private val scoreView = itemView.findViewById<TextView>(ViewIds.score)

    override fun onBindItem(item: TournamentTableRowItem) {
        // Both colours are set on every bind, so a recycled row never keeps the stripe of its last
        // rank.
        itemView.setBackgroundColor(
            ContextCompat.getColor(
                itemView.context,
                if (item.rank % 2 == 0) {
                    // An even rank gets the placeholder colour and an odd rank a transparent
                    // background. Rank 2 is shaded, rank 3 is not.
                    ColorIds.item_tournament_placeholder_background
                } else {
                    android.R.color.transparent
                }
            )
        )
        competitorNameView.text = item.competitorName
        // Flag visibility is set from nullness before the image, so rows without a flag don't
        // leave an empty image slot.
        competitorFlagView.setVisible(item.competitorFlag != null)
        competitorFlagView.setImageSource(item.competitorFlag)
        numberView.text = item.rank.toString()

        gamesView.text = item.played.toString()
        winsView.text = item.won.toString()
        drawsView.text = item.drawn.toString()
        lossesView.text = item.lost.toString()
        scoreView.text = item.points.toString()
    }
}

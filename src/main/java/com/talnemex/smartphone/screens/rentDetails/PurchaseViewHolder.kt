/*
 * Binds one content-to-purchase row, and shows a season differently from other content.
 */
package com.talnemex.smartphone.screens.rentDetails

import android.view.View
import android.widget.TextView
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ContentToPurchase

class PurchaseViewHolder(itemView: View) : ItemViewHolder<ContentToPurchase>(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subtitleView: TextView = itemView.findViewById(R.id.subtitle)

    override fun onBindItem(item: ContentToPurchase) {
        val purchase = item
        // A season's number is formatted into the season_number string as the title (number 3
        // passes "3"), with the series title in a visible subtitle. Any other content shows its
        // own title and hides the subtitle, so a recycled row never keeps an old subtitle.
        if (purchase is ContentToPurchase.Season) {
            titleView.text = resources.getString(R.string.season_number, purchase.number.toString())
            subtitleView.text = purchase.seriesTitle
            ViewUtils.setVisible(subtitleView, true)
        } else {
            titleView.text = purchase.title
            ViewUtils.setVisible(subtitleView, false)
        }
    }
}

/*
 * Shows the active date range as a bar with a clear button and a tappable info area, and forwards
 * each click to the matching callback. The root view may be null, and then every view operation is
 * skipped. bind sets whether the clear button is visible and hides the whole bar when no date is
 * set.
 */
package com.talnemex.smartphone.screens.searchByDate

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import app.ui.view.setVisible
import java.util.Date

class SearchDateFilterView(
        private val rootView: View?,
        private val onClearButtonClick: () -> Unit,
        private val onViewClick: () -> Unit) {

    companion object {
        /**
         * A missing end leaves its side of the dash blank, so a start-only range reads
         * "dd.MM.yyyy-" and an end-only range reads "-dd.MM.yyyy".
         */
        private fun formatRange(startDate: Date?, endDate: Date?): String =
            StringBuilder().apply {
                if (startDate != null) append(DateFormatUtils.formatDate(startDate))
                append("-")
                if (endDate != null) append(DateFormatUtils.formatDate(endDate))
            }.toString()
    }

    private val rangeText = rootView?.findViewById<TextView>(ViewIds.content)

    init {
        rootView?.apply {
            findViewById<ImageView>(ViewIds.clear).setOnClickListener {
                onClearButtonClick()
            }
            findViewById<LinearLayout>(ViewIds.info).setOnClickListener {
                onViewClick()
            }
            findViewById<TextView>(ViewIds.genre).setText(StringResourceIds.date)
        }
    }

    fun bind(query: String, startDate: Date?, endDate: Date?) {
        // don't show clear if empty
        rootView?.findViewById<ImageView>(ViewIds.clear)?.setVisible(query.isNotEmpty())

        // hide the filter if both dates are empty
        if (startDate == null && endDate == null) {
            // A non-empty query alone never keeps the bar visible.
            rootView?.setVisible(false)
        } else {
            rootView?.setVisible(true)
            rangeText?.text = formatRange(startDate, endDate)
        }
    }
}

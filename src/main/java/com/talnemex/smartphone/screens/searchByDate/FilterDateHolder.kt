/*
 * Holds the search by date filter and shows its dialog. Between onResume and onPause a local
 * broadcast receiver records the query and dates that result pages send. It also opens the dialog
 * on the current activity when asked. On OK the dialog parses both fields, checks that the end is
 * not before the start, and passes the query and dates to onDatesSelected.
 */
package com.talnemex.smartphone.screens.searchByDate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.talnemex.smartphone.R
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.TvBroadcastManager
import com.talnemex.utils.lifecycle.CurrentActivityTracker
import java.util.Date

/**
 * The "search by date" dialog: a start and an end date for the current query. Search result pages
 * report their query and dates, and ask for the dialog, through local broadcasts.
 */
class FilterDateHolder(private val onDatesSelected: (String?, Date?, Date?) -> Unit) {

    /**
     * These hold the values from the last update broadcast. They prefill the dialog and are passed
     * back unchanged except for the dates chosen.
     */
    private var query: String? = null
    private var startDate: Date? = null
    private var endDate: Date? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_UPDATE -> {
                    query = intent.getStringExtra("query")
                    startDate = intent.readDate("start_date")
                    // A missing extra gives null, so each update also clears dates it leaves out.
                    endDate = intent.readDate("end_date")
                }
                // Without a current activity the request is dropped.
                ACTION_SHOW -> CurrentActivityTracker.getCurrentActivity()?.let { show(it) }
            }
        }
    }

    fun onResume() {
        // The receiver is registered only while resumed, so broadcasts sent while paused are lost.
        TvBroadcastManager.getInstance().registerReceiver(receiver, IntentFilter(ACTION_UPDATE).apply { addAction(ACTION_SHOW) })
    }

    fun onPause() {
        TvBroadcastManager.getInstance().unregisterReceiver(receiver)
    }

    fun show(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_search_by_date, null)
        val startField = DatePickerField(view.findViewById(ViewIds.start_date_container)) {}
        val endField = DatePickerField(view.findViewById(ViewIds.end_date_container)) {}
        startField.setSelectedDate(startDate)
        endField.setSelectedDate(endDate)
        val dialog = AlertDialog.Builder(context)
            .setTitle(StringResourceIds.search_by_date)
            .setView(view)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val start = DateFormatUtils.parseDate(startField.text)
            // The end is moved to the end of its day, so a range like 5 to 5 passes: its end is
            // not before its start.
            val end = DateFormatUtils.parseDate(endField.text)?.let { DateFormatUtils.endOfDay(it) }
            startField.clearError()
            endField.clearError()
            // The order check needs both dates. An empty or unparsable field gives null and is
            // accepted as an open bound.
            if (start != null && end != null && end.before(start)) {
                endField.showErrorRes(StringResourceIds.date_order_error)
            } else {
                dialog.dismiss()
                onDatesSelected(query, start, end)
            }
        }
    }

    /**
     * The value is read as epoch milliseconds; the 0 default is never used, because hasExtra is
     * checked first.
     */
    private fun Intent.readDate(key: String): Date? = if (hasExtra(key)) Date(getLongExtra(key, 0)) else null

    private companion object {
        const val ACTION_SHOW = "show_filter_dates_dialog"
        const val ACTION_UPDATE = "update_filter_dates_dialog"
    }
}

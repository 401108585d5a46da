package com.talnemex.smartphone.screens.searchByDate

import android.app.DatePickerDialog
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.MainScreenAppTest
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class SearchByDateTest : MainScreenAppTest() {

    /** The toolbar's "Search by date" asks for a date range; the search results show that range as their date filter. */
    @Test
    fun searchByDateShowsTheRangeOnTheResults() {
        val activity = startMainScreen()
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu as MenuBuilder
        menu.performItemAction(menu.findItem(R.id.search_by_date), 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        pickDate(dialog.findViewById(R.id.start_date)!!, 2021, 2, 1)
        pickDate(dialog.findViewById(R.id.end_date)!!, 2021, 2, 31)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { "01.03.2021-31.03.2021" in pageTexts(activity) }
    }

    /** Taps the date [field] and picks the date in the picker it opens. */
    private fun pickDate(field: TextView, year: Int, month: Int, day: Int) {
        field.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        waitUntil { field.text.isNotEmpty() }
    }
}

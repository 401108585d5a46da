/*
 * Turns a text input into a read-only date field. A tap opens a date picker set to the current
 * selection, or to today if there is none. The chosen day becomes selectedDate and is written back
 * as "dd.MM.yyyy" text. The visibility callback gets true when the dialog opens and false when it
 * is dismissed. Error text is set on the surrounding layout.
 */
package com.talnemex.smartphone.screens.searchByDate

import android.app.DatePickerDialog
import com.google.android.material.textfield.TextInputLayout
import java.util.Calendar
import java.util.Date

class DatePickerField(
        private val inputLayout: TextInputLayout,
        val onChangePickerVisibility: (Boolean) -> Unit) {

    private val editText = inputLayout.editText!!

    private var selectedDate: Date? = null

    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, day -> setDateFromPicker(year, month, day) }

    init {
        // Because the field is not focusable, it never takes keyboard focus, and taps reach the
        // click listener below.
        editText.isFocusable = false
        editText.setOnClickListener {
            onChangePickerVisibility(true)
            val cal = Calendar.getInstance()
            cal.time = selectedDate ?: Date(System.currentTimeMillis())
            val dialog = DatePickerDialog(editText.context, dateSetListener, cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH])
            dialog.setOnDismissListener { onChangePickerVisibility(false) }
            dialog.show()
        }
    }

    /**
     * The month arrives zero-based from the picker and is stored as is. Hour, minute and second
     * keep the current time of day instead of being reset.
     */
    private fun setDateFromPicker(year: Int, month: Int, day: Int) {
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = year
        cal[Calendar.MONTH] = month
        cal[Calendar.DAY_OF_MONTH] = day
        setSelectedDate(cal.time)
    }

    private fun refreshText() {
        editText.setText(selectedDate?.let { DateFormatUtils.formatDate(it) })
    }

    fun clearError() {
        inputLayout.error = null
    }

    val text: String
        get() = editText.text.toString()

    fun setSelectedDate(date: Date?) {
        selectedDate = date
        refreshText()
    }

    fun showErrorRes(errorResId: Int) {
        val error = inputLayout.resources.getString(errorResId)
        inputLayout.error = error
    }

    fun showError(error: String) {
        inputLayout.error = error
    }
}

/*
 * Binds one filter category to a header row, a menu entry and a multi-choice dialog. The header
 * row shows the names of the filtered options and has a clear button. showState stores the options
 * and checked ids. showDialog needs both, so until showState runs, taps on the info row or the
 * menu item do nothing. Checkbox taps, the choose button and dismissal go straight to the
 * callbacks, so the caller owns the selection and sends it back through showState.
 */
package com.talnemex.v3.viewholders

import android.view.MenuItem
import android.view.SubMenu
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ui.view.setVisible
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.FilterOptionItem

class FilterCategoryHolder(
    private val rootView: View,
    private val genreResId: Int,
    private val titleResId: Int,
    private val applyCheckedIds: () -> Unit,
    private val clearFilters: () -> Unit,
    private val onCategoryChecked: (Int, Boolean) -> Unit,
    private val onDialogOpenedOrClosed: (Boolean) -> Unit

) {
    private val summaryView = rootView.findViewById<TextView>(ViewIds.content)
    private var filterMenuItem: MenuItem? = null
    private var options: List<FilterOptionItem>? = null
    private var checkedIds: Set<String>? = null
    private var dialog: AlertDialog? = null

    init {
        rootView.findViewById<ImageView>(ViewIds.clear).setOnClickListener { clearFilters() }
        rootView.findViewById<LinearLayout>(ViewIds.info).setOnClickListener { showDialog() }
        rootView.findViewById<TextView>(ViewIds.genre).setText(genreResId)
    }

    private fun showDialog() {
        // Returns without a dialog while options or checkedIds are still null.
        val currentOptions = options ?: return
        val currentChecked = checkedIds ?: return
        val optionsMap = currentOptions.map { it.name to it.id }
        // Flags follow the option order. For options A(id1) and B(id2) with checked {id2}, the
        // array is [false, true].
        val checked = optionsMap.map { currentChecked.contains(it.second) }.toBooleanArray()

        // Removing the listener first stops a replaced dialog from reporting the dialog as closed,
        // for example when showState reopens it.
        dialog?.run {
            setOnDismissListener(null)
            dismiss()
        }
        dialog = AlertDialog.Builder(rootView.context).apply {
            setTitle(titleResId)
            // which is the option's position in options, not its id.
            setMultiChoiceItems(optionsMap.map { it.first }.toTypedArray(), checked) { _, which, isChecked ->
                onCategoryChecked(which, isChecked)
            }
            setPositiveButton(StringResourceIds.choose) { _, _ -> applyCheckedIds() }
            setOnDismissListener { onDialogOpenedOrClosed(false) }
        }.show()
    }

    private fun updateMenuItemVisibility() {
        filterMenuItem?.isVisible = options?.isNotEmpty() == true
    }

    /**
     * Unlike a replacement, this keeps the dismiss listener, so onDialogOpenedOrClosed(false)
     * still fires.
     */
    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    fun attachMenu(menu: SubMenu) {
        filterMenuItem = menu.add(titleResId).setOnMenuItemClickListener {
            onDialogOpenedOrClosed(true)
            showDialog()
            true
        }
        updateMenuItemVisibility()
    }

    fun showState(
        options: List<FilterOptionItem>,
        filteredIds: Set<String>,
        checkedIds: Set<String>,
        isDialogOpened: Boolean
    ) {
        this.options = options
        this.checkedIds = checkedIds

        // The row is hidden when nothing is filtered or there are no options.
        rootView.setVisible(filteredIds.isNotEmpty() && options.isNotEmpty())
        // Names of options whose id is in filteredIds, joined with the default ", " separator.
        summaryView.text = options
            .filter { it.id in filteredIds }
            .joinToString { it.name }

        updateMenuItemVisibility()

        // Rebuilds the open dialog so its checkboxes match the new checkedIds.
        if (isDialogOpened) {
            showDialog()
        }
    }
}

package com.talnemex.v3.holders

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.talnemex.features.filters.dto.FilterOption
import com.talnemex.features.filters.items.CollectionFilter
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.filters.dialog.FilterGroupDialogViewHolder
import com.talnemex.utils.ScreenDialogsHolder

/**
 * Shows one filter group in a bottom sheet. Each tap (or clear) gives the group and its new
 * selection to onOptionsChanged and shows the new selection at once.
 */
class FilterDialogHolder(
    activity: Activity,
    lifecycleOwner: LifecycleOwner,
    private val onOptionsChanged: (CollectionFilter.OptionsGroup, HashSet<FilterOption>) -> Unit
) {
    private val dialogs = ScreenDialogsHolder(activity, lifecycleOwner)
    private var group: CollectionFilter.OptionsGroup? = null

    /**
     * The group shown, or null while no filter dialog is open.
     */
    fun getSelectedGroup() = group

    fun show(filter: CollectionFilter.OptionsGroup) {
        group = filter
        dialogs.show(filter, R.layout.dialog_filter_group, onDismiss = { group = null }) { view ->
            FilterGroupDialogViewHolder(
                view,
                clearFilters = { group?.let { select(it, HashSet()) } },
                onItemSelected = { option -> group?.let { toggle(it, option) } }
            )
        }
    }

    /**
     * Binds the open group again, so its columns follow the new orientation.
     */
    fun onConfigurationChanged() {
        group?.let { show(it) }
    }

    /**
     * A single-choice group keeps only the tapped option; tapping a chosen option removes it.
     */
    private fun toggle(group: CollectionFilter.OptionsGroup, option: FilterOption) {
        val selected = HashSet(group.selectedOptions)
        if (!selected.remove(option)) {
            if (!group.multiSelection) selected.clear()
            selected.add(option)
        }
        select(group, selected)
    }

    private fun select(group: CollectionFilter.OptionsGroup, selected: HashSet<FilterOption>) {
        onOptionsChanged(group, selected)
        show(group.copy(selectedOptions = selected))
    }
}

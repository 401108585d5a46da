/*
 * Fills the quality bottom bar with a list of radio rows, an optional auto button, and a progress
 * bar that marks where the active quality sits. init sets the orientation-dependent layout and
 * wires the adapter once. Each bind then pushes a new QualityOptionsList into the adapter, the
 * button and the bar.
 */
package com.talnemex.smartphone.screens.player.holders

import android.content.res.Configuration
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.disableDefaultChangeAnimation
import app.ui.view.setVisible
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.smartphone.R
import com.talnemex.smartphone.playerstate.SelectionItem.WithCheckedButton as CheckedItem
import com.talnemex.smartphone.playerstate.QualityState.QualityOptionsList
import com.talnemex.utils.ScreenDialogsHolder

class QualityBottomBarHolder(view: View) : ScreenDialogsHolder.StateHolder<QualityOptionsList>() {
    private val optionsList = view.findViewById<RecyclerView>(R.id.optionsList)
    private val progressBar = view.findViewById<ProgressBar>(R.id.progress)
    private val autoButton = view.findViewById<Button>(R.id.autoButton)

    /**
     * Only checked-button items get a row type, each drawn by a RadioOptionHolder whose extra
     * callback does nothing.
     */
    private val adapter = DiffListAdapter.create {
        addHolder(
            CheckedItem::class.java,
            R.layout.item_option_checked_button,
            null,
            false,
            { _, it -> RadioOptionHolder(it) {} },
            null
        )
    }

    private val isLandscape: Boolean

    init {
        isLandscape = optionsList.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // In portrait the list is laid out bottom-up; in landscape it keeps its default order.
        if (!isLandscape) (optionsList.layoutManager as? LinearLayoutManager)?.reverseLayout = true
        autoButton.setOnClickListener {
            state?.autoOption?.onClick?.invoke()
        }
        optionsList.adapter = adapter
        optionsList.disableDefaultChangeAnimation()
    }

    override fun bind(state: QualityOptionsList) {
        adapter.setItems(state.qualities)
        autoButton.setVisible(state.autoOption != null)
        // Resolves a theme colour attribute, highlight when auto is selected and primary
        // otherwise; an unresolved attribute falls back to 0, and the typed array is recycled
        // after use.
        autoButton.context.theme.obtainStyledAttributes(
            if (state.autoOption?.isSelected == true) {
                intArrayOf(android.R.attr.textColorHighlight)
            } else {
                intArrayOf(android.R.attr.textColorPrimary)
            }
        ).let {
            autoButton.setTextColor(it.getColor(0, 0))
            it.recycle()
        }

        // Progress shows the position of the active option within the list
        val selectedIndex = state.qualities.indexOf(state.activeOption) + 1
        // Example: with four qualities and the active one at index 1, progress is 2 * max / 4,
        // half of max; an active option missing from the list gives indexOf -1 and so progress 0.
        // Multiplying before dividing keeps integer division from cutting the result to 0.
        progressBar.progress = selectedIndex * progressBar.max / state.qualities.size
    }
}

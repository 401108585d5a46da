/*
 * Drives a Spinner for picking one of a generic list of options, along with two hint TextViews
 * whose visibility follows whether anything is selected. bindSelection is the entry point: it
 * shows or hides the whole group, rebuilds the string adapter when the option list changes, and
 * then pushes the selected index into the spinner. User picks flow back through the
 * OnItemSelectedListener, which passes the original T value to the onItemSelected callback.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import app.ui.view.isVisible
import app.ui.view.setVisible as setVisibleOrGone
import app.ui.view.setVisibleOrInvisible
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.utils.ReflectiveInvoker
import com.talnemex.v3.items.SelectableOption

class SpinnerHolder<T>(
    private val spinnerView: Spinner,
    private val emptyHintView: TextView,
    private val hintView: TextView,
    private val itemAsText: (item: T) -> String,
    private val onItemSelected: (T) -> Unit
) {
    companion object {
        /**
         * A shared reflective handle on AdapterView, used by setSelectedPosition to clear its
         * internal selection state by method name.
         */
        private val REFLECTOR = ReflectiveInvoker(AdapterView::class.java)
    }

    private var selectedPosition: Int = AdapterView.INVALID_POSITION
    private var items: List<T>? = null

    init {
        spinnerView.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (selectedPosition != position) {
                    items?.getOrNull(position)?.let { onItemSelected(it) }
                    updateHints()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        // items is still null here, so this returns early; the adapter is first installed by
        // bindSelection.
        rebuildAdapter()
    }

    private fun rebuildAdapter() {
        val dataset = items ?: return

        spinnerView.adapter = object : ArrayAdapter<String>(
            spinnerView.context,
            LayoutIds.item_spinner_text,
            dataset.map(itemAsText)
        ) {
            override fun getItem(position: Int): String? {
                // Requests for INVALID_POSITION get an empty string instead of being passed to
                // ArrayAdapter with index -1.
                return if (position == AdapterView.INVALID_POSITION)
                    ""
                else
                    super.getItem(position)
            }
        }
    }

    private fun setSelectedPosition(position: Int) {
        selectedPosition = position
        spinnerView.setSelection(position)

        // Spinner keeps its previous selection otherwise, so reset the internal positions
        if (position == AdapterView.INVALID_POSITION) {
            REFLECTOR.invokeWithIntArg(spinnerView, "setNextSelectedPositionInt", AdapterView.INVALID_POSITION)
            REFLECTOR.invokeWithIntArg(spinnerView, "setSelectedPositionInt", AdapterView.INVALID_POSITION)
        }
    }

    private fun updateHints() {
        if (spinnerView.isVisible()) {
            emptyHintView.setVisibleOrInvisible(spinnerView.selectedItemPosition != AdapterView.INVALID_POSITION)
            hintView.setVisibleOrInvisible(spinnerView.selectedItemPosition == AdapterView.INVALID_POSITION)
        }
    }

    fun setVisible(visible: Boolean) {
        spinnerView.setVisibleOrGone(visible)
        if (visible) {
            updateHints()
        } else {
            hintView.setVisibleOrGone(false)
            emptyHintView.setVisibleOrGone(false)
        }
    }

    fun bindSelection(selectableOption: SelectableOption<T>?) {
        setVisible(selectableOption != null)
        if (selectableOption != null) {
            // List equality is structural, so an equal options list in a new instance keeps the
            // existing adapter.
            if (items != selectableOption.options) {
                items = selectableOption.options
                rebuildAdapter()
            }
            val selected = selectableOption.selected
            if (selected == null) {
                setSelectedPosition(AdapterView.INVALID_POSITION)
            } else {
                // indexOf returns -1 when selected is not among the options, which equals
                // INVALID_POSITION, so it takes the same reset path as a null selection.
                setSelectedPosition(selectableOption.options.indexOf(selected))
            }
            updateHints()
        }
    }
}

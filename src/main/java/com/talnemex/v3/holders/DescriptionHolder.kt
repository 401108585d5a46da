/*
 * Shows a channel's HTML description as either a line-capped short view or a full view, with
 * expand and collapse buttons to switch between them. bind puts the same text in both views and
 * then measures the short view once it has a layout. After that, the expanded flag decides which
 * view and which button are visible; the buttons set it, and measuring can force it.
 */
package com.talnemex.v3.holders

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import app.text.fromHtmlWithLinks
import app.ui.view.setVisible
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.ChannelDetailsInfoItem

class DescriptionHolder(itemView: View, private val shortEnabled: Boolean = true) {
    /**
     * Kept across rebinds while the short text overflows; otherwise onLayoutReady overwrites it.
     */
    private var expanded = false

    private val fullDescriptionView = itemView.findViewById<TextView>(ViewIds.fullDescription)
    private val shortDescriptionView = itemView.findViewById<TextView>(ViewIds.shortDescription)
    private val expandButton = itemView.findViewById<Button>(ViewIds.expand)
    private val collapseButton = itemView.findViewById<Button>(ViewIds.collapse)

    init {
        expandButton.setOnClickListener {
            expanded = true
            onExpandChanged()
        }
        fullDescriptionView?.movementMethod = LinkMovementMethod.getInstance()
        shortDescriptionView?.movementMethod = LinkMovementMethod.getInstance()
        collapseButton.setOnClickListener {
            expanded = false
            onExpandChanged()
        }
    }

    private fun onExpandChanged() {
        checkLayout()
    }

    private fun onLayoutReady() {
        // Expand/collapse buttons only make sense when the short text is cut off
        val showExpandButton= if (shortEnabled) {
            shortDescriptionView.lineCount > TextViewCompat.getMaxLines(shortDescriptionView)
        } else {
            false
        }

        if (!showExpandButton) {
            // With no button there is nothing to toggle: with short mode off the full view is
            // forced, otherwise the short view is shown.
            expanded = !shortEnabled
        }
        updateVisibility(showExpandButton)
    }

    private fun checkLayout() {
        if (shortDescriptionView.layout == null) {
            // lineCount needs a layout, so without one the check is posted to run later.
            shortDescriptionView.post { onLayoutReady() }
        } else {
            onLayoutReady()
        }
    }

    private fun updateVisibility(showExpandButton: Boolean) {
        fullDescriptionView.setVisible(expanded)
        // An empty description hides the short view as well.
        shortDescriptionView.setVisible(!expanded && shortDescriptionView.text.isNotEmpty())
        expandButton.setVisible(showExpandButton && !expanded)
        collapseButton.setVisible(showExpandButton && expanded)
    }

    fun bind(item: ChannelDetailsInfoItem) {
        fullDescriptionView.text = item.descriptionHtml.fromHtmlWithLinks()
        shortDescriptionView.text = item.descriptionHtml.fromHtmlWithLinks()
        checkLayout()
    }
}

/*
 * Binds audio metadata into a title, subtitle and authors text view found inside one container,
 * and shows the container only for AOD content. For multi-part items the two text views swap
 * roles: the part's subtitle, or a formatted part number, goes into the title view and the item's
 * title moves into the subtitle view.
 */
package com.talnemex.smartphone.screens.audioshowPlayer

import android.view.View
import android.widget.TextView
import app.ui.view.setTextOrHide as bindText
import app.ui.view.setVisible
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentExtras
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentMetadata

class AudioInfoViews(private val container: View) {
    private val titleView = container.findViewById<TextView>(ViewIds.title)
    private val subtitleView = container.findViewById<TextView>(ViewIds.subtitle)
    private val authorsView = container.findViewById<TextView>(ViewIds.authors)

    fun bind(metadata: AudioContentMetadata, type: AudioContentExtras.Type) {
        // Any type other than AOD hides the whole container and returns early, so the text views
        // keep whatever they showed before.
        if (type != AudioContentExtras.Type.AOD) {
            container.setVisible(false)
            return
        }
        container.setVisible(true)

        authorsView.bindText(metadata.authors)
        // Multi-part content shows the part's own subtitle (or its number) above the title
        if (metadata.numberTracks > 1) {
            // Example: numberTracks 3, blank subtitle and trackNumber 2 give the part_number
            // string formatted with 2 in the title view. A numberTracks of 1 or 0 takes the else
            // branch.
            val subtitle = metadata.subtitle
                .takeIf { it.isNotBlank() }
                ?: subtitleView.resources.getString(
                    StringResourceIds.part_number,
                    metadata.trackNumber
                )
            titleView.text = subtitle
            subtitleView.bindText(metadata.title)
        } else {
            titleView.text = metadata.title
            subtitleView.setVisible(false)
        }
    }
}

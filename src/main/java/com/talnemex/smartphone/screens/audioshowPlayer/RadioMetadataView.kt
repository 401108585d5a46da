/*
 * Shows a title and subtitle block only for radio content and hides the whole container for every
 * other type. The child views are looked up once in the constructor, so the container must already
 * contain them.
 */
package com.talnemex.smartphone.screens.audioshowPlayer

import android.view.View
import android.widget.TextView
import app.ui.activity.view.extensions.TextViews
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentExtras
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentMetadata

class RadioMetadataView(private val container: View) {

    private val titleView = container.findViewById<TextView>(ViewIds.title)
    private val subtitleView = container.findViewById<TextView>(ViewIds.subtitle)

    fun bind(metadata: AudioContentMetadata, type: AudioContentExtras.Type) {
        val isRadio = type == AudioContentExtras.Type.RADIO
        if (isRadio) {
            // Visibility is set again on each bind, so a container hidden for earlier content
            // reappears when radio content arrives.
            ViewUtils.setVisible(container, visible = true)
            titleView.text = metadata.title
            TextViews.setTextOrHide(subtitleView, metadata.subtitle)
        } else {
            ViewUtils.setVisible(container, visible = false)
        }
    }
}

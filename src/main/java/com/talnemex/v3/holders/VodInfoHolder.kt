/*
 * Shows a VOD item's name and original name in two TextViews, each set through setTextOrHide
 * imported as bindText; bind can be called again to rebind.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.TextView
import app.ui.view.setTextOrHide as bindText
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.BaseVodInfo

class VodInfoHolder(itemView: View) {
    private val nameView = itemView.findViewById<TextView>(ViewIds.name)
    private val originalNameView = itemView.findViewById<TextView>(ViewIds.originalName)

    fun bind(info: BaseVodInfo) {
        nameView.bindText(info.name)
        originalNameView.bindText(info.originalName)
    }
}

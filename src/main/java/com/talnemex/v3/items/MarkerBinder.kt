/*
 * Shows a marker's label, background and text color on a TextView, or hides the view when the
 * marker is null.
 */
package com.talnemex.v3.items

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.view.setVisible

object MarkerBinder {
    fun bind(marker: Marker?, view: TextView) {
        if (marker != null) {
            view.text = view.context.getString(marker.nameRes)
            view.setBackgroundResource(marker.backgroundRes)
            view.setTextColor(ContextCompat.getColor(view.context, marker.textColorRes))

            view.setVisible(true)
        } else
            view.setVisible(false)
    }
}

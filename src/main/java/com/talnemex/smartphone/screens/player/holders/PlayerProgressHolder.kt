/*
 * Lays a percentage label over a ProgressBar and moves it up or down so it follows the filled
 * length. Values above the bar's maximum, up to 200, are drawn as a full secondary bar with the
 * overflow shown as primary progress. update() reads an optional fraction from the overlay state
 * and hides both views when that fraction is null.
 */
package com.talnemex.smartphone.screens.player.holders

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.player.state.PlayerOverlayState
import app.ui.activity.view.extensions.ViewUtils

class PlayerProgressHolder(
    private val container: View,
    private val progress: ProgressBar,
    private val percent: TextView,
    private val getValue: (PlayerOverlayState) -> Float?
) {
    /**
     * Gives the label's vertical shift. With height 100 and max 100, a value of 75 gives -25 (up
     * 25) and a value of 0 gives +50 (down half the height).
     */
    private fun percentOffset(progressValue: Int) =
        -(progress.height.toFloat() * (progressValue - (progress.max / 2)).toFloat() / progress.max.toFloat())

    private fun showProgress(secondaryProgress: Int, progressValue: Int, percentValue: Int) {
        progress.secondaryProgress = secondaryProgress
        progress.progress = progressValue

        // The label follows the primary progress while it is non-zero, and otherwise follows the
        // secondary progress.
        val offsetValue = if (progressValue != 0) progressValue else secondaryProgress

        percent.text = String.format(
            progress.resources.getString(R.string.percent),
            percentValue
        )
        percent.translationY = percentOffset(offsetValue)
    }

    fun update(state: PlayerOverlayState) {
        val value = getValue(state)
        if (value != null) {
            val progressValue = (value * progress.max).toInt()
            // Above the maximum (up to 200) the secondary progress stays full
            // and the overflow is shown as the primary progress
            if (progressValue > progress.max && progressValue <= 200) {
                // The -1/+1 keeps an exact multiple from wrapping to zero. With max 100, 150 gives
                // overflow 50, and 200 gives 100 rather than 0.
                val overflow = (progressValue - 1) % progress.max + 1
                showProgress(progress.max, overflow, progressValue)
            } else {
                showProgress(progressValue, 0, progressValue)
            }
        }
        // When the value is null, the bar keeps its last values and is only hidden.
        ViewUtils.setVisible(container, value != null)
        ViewUtils.setVisible(percent, value != null)
    }
}

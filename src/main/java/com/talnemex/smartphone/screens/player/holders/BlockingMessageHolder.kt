/*
 * Shows a blocking message over the player when an idle controller state carries a blocking type,
 * with a retry button for the two retryable types. bind copies the type into blockingType, toggles
 * the container, and picks the message and button text from it. The click listener set in init
 * reads the same field, so a tap acts on whatever the last bind stored.
 */
package com.talnemex.smartphone.screens.player.holders

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import app.ui.view.setTextOrHide
import app.ui.view.setTextRes
import app.ui.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.smartphone.screens.player.state.PlayerControllerState.BlockingType

class BlockingMessageHolder(
    private val container: ViewGroup,
    private val messageView: TextView,
    private val buttonView: Button,
    private val retry: () -> Unit
) {
    private val resources = messageView.resources

    init {
        buttonView.setOnClickListener {
            // Read at click time, so it sees the type from the latest bind, not the null the field
            // starts with.
            when (blockingType) {
                BlockingType.TooManyStreams,
                BlockingType.PlaybackError -> retry()
                else -> Unit
            }
        }
    }

    private var blockingType: BlockingType? = null

    fun bind(state: PlayerControllerState) {
        // Any state other than Idle gives null, which hides the container.
        blockingType = (state as? PlayerControllerState.Idle)?.blockingType
        container.setVisible(blockingType != null)

        messageView.setTextRes(
            when (blockingType) {
                BlockingType.TooManyStreams -> R.string.concurrent_views_limit_reached
                BlockingType.PlaybackError -> R.string.playback_error
                else -> null
            }
        )

        // Focus the retry button only when it has just become visible
        val wasRetryVisible = buttonView.isVisible
        buttonView.setTextOrHide(
            when (blockingType) {
                BlockingType.TooManyStreams,
                BlockingType.PlaybackError -> resources.getString(R.string.retry)
                else -> null
            }
        )
        if (!wasRetryVisible && buttonView.isVisible) {
            buttonView.requestFocus()
        }
    }
}

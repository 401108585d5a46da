/*
 * Drives a compact player bar: it finds its child views once at construction, sends taps to the
 * three callbacks it is given, and redraws itself from player state. The host calls
 * setCollapseProgress while the sheet slides and updateVisibility once it settles, which fades the
 * bar and then hides it as the sheet opens. bindState fills in the title, subtitle and logo. For
 * AOD content only, it also fills in a progress bar and a position/duration label. Idle states are
 * ignored, so the last values shown stay on screen.
 */
package com.talnemex.smartphone.screens.audioshowPlayer

import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentExtras
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentMetadata
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioPlayerState
import com.talnemex.utils.TimeFormatter
import com.talnemex.widgets.BaseImageView

class AudioCollapsedControls(
    private val collapsedControls: View,
    togglePlayPause: () -> Unit,
    stopAudioPlaying: () -> Unit,
    onClick: () -> Unit
) {

    private val closeButton: ImageView = collapsedControls.findViewById(ViewIds.close)

    private val playPauseButton: ImageView = collapsedControls.findViewById(ViewIds.playPause)
    private val logo: BaseImageView = collapsedControls.findViewById(ViewIds.logo)
    private val titleView: TextView = collapsedControls.findViewById(ViewIds.title)
    private val subtitleView: TextView = collapsedControls.findViewById(ViewIds.subtitle)
    private val progressAndDurationView: TextView = collapsedControls.findViewById(ViewIds.progressAndDuration)
    /**
     * Every later write to this view uses safe calls, so a layout that lacks it does not fail on
     * max or progress updates.
     */
    private val progressBar = collapsedControls.findViewById<ProgressBar>(ViewIds.progress)

    init {
        collapsedControls.setOnClickListener { onClick() }
        closeButton.setOnClickListener { stopAudioPlaying() }
        playPauseButton.setOnClickListener { togglePlayPause() }
    }

    fun setCollapseProgress(slideOffset: Float) {
        // Fades out over the first half of the slide: offset 0 gives alpha 1, 0.25 gives 0.5, and
        // 0.5 or more gives 0.
        collapsedControls.alpha = if (slideOffset < 0.5f) 1f - slideOffset / 0.5f else 0f
    }

    fun updateVisibility(sheetState: Int) {
        // Only state value 3 counts as expanded. This method does not restore alpha for other
        // states; setCollapseProgress sets it again.
        val isExpanded = sheetState == 3
        ViewUtils.setInvisible(collapsedControls, isExpanded)
        if (isExpanded) {
            collapsedControls.alpha = 0f
        }
    }

    fun bindMetadata(metadata: AudioContentMetadata) {
        titleView.text = metadata.title
        subtitleView.text = metadata.subtitle

        // The Long duration is narrowed to Int, and max uses the same unit as the position written
        // later; 185000 gives a max of 185000.
        progressBar?.max = metadata.duration.toInt()

        logo.setImageSource(metadata.logo)
    }

    fun bindState(state: AudioPlayerState) {
        if (state is AudioPlayerState.Loaded) {
            bindMetadata(state.metadata)
            val isAod = state.extras.type == AudioContentExtras.Type.AOD
            ViewUtils.setVisible(progressBar, isAod)
            ViewUtils.setVisible(progressAndDurationView, isAod)
            if (isAod) {
                progressBar?.progress = state.playbackState.position.toInt()
                progressBar?.secondaryProgress = state.playbackState.bufferedPosition.toInt()

                // Integer division drops the remainder, so 185999 ms becomes 185 s before
                // formatting.
                val durationInSeconds = state.metadata.duration.toInt() / 1000
                val progressInSeconds = state.playbackState.position.toInt() / 1000
                val positionAndDurationFormatted = progressAndDurationView.resources.getString(
                    StringResourceIds.position_slash_duration,
                    TimeFormatter.formatSeconds(progressInSeconds),
                    TimeFormatter.formatSeconds(durationInSeconds)
                )
                progressAndDurationView.text = positionAndDurationFormatted
            }
            // Buffering counts as playing, so the pause icon shows while the stream is loading.
            val isPlaying = state.playbackState.state in arrayOf(
                PlaybackStateCompat.STATE_PLAYING,
                PlaybackStateCompat.STATE_BUFFERING
            )
            playPauseButton.setImageResource(if (isPlaying) DrawableRes.ic_pause else DrawableRes.ic_play)
        }
    }

}

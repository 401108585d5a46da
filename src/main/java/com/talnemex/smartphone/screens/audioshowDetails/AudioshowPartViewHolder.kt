/*
 * Binds one audioshow part row: title, subtitle, cover, duration, marker, listening progress and
 * download status. Taps on the play and download icons go to callbacks that receive only the Part.
 * A row tap goes through the base ItemViewHolder with the whole PartWithPlaybackState. Binding
 * records the playing flag, and the play button reads it to choose between pause and play.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.bikomobile.donutprogress.DonutProgress
import com.talnemex.api.AuthManager
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.color as ColorIds
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.MarkerBinder
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText
import app.ui.activity.view.extensions.ViewUtils

class AudioshowPartViewHolder(
        itemView: View,
        private val onPartPlayClick: (AudioshowDetailsItem.Part) -> Unit,
        private val onPartPauseClick: (AudioshowDetailsItem.Part) -> Unit,
        onPartClick: (AudioshowDetailsItem.PartWithPlaybackState) -> Unit,
        private val onDownloadIconClick: (AudioshowDetailsItem.Part) -> Unit
) : ItemViewHolder<AudioshowDetailsItem.PartWithPlaybackState>(itemView, onPartClick) {

    /**
     * Copied from the last bound item; it stays false until the first bind.
     */
    private var playing = false
    private val titleView = itemView.findViewById<TextView>(ViewIds.title)
    private val subtitleView = itemView.findViewById<TextView>(ViewIds.subtitle)
    private val coverView = itemView.findViewById<BaseImageView>(ViewIds.cover)
    private val durationView = itemView.findViewById<TextView>(ViewIds.duration)
    private val markerView = itemView.findViewById<TextView>(ViewIds.marker)
    private val playButton = itemView.findViewById<ImageView>(ViewIds.playButton)
    private val downloadStateIcon = itemView.findViewById<ImageView>(ViewIds.downloadStateIcon)
    private val progress = itemView.findViewById<DonutProgress>(ViewIds.downloadProgress)
    private val watchProgress = itemView.findViewById<DonutProgressNoText>(ViewIds.watchProgress)
    private val watchCompleted = itemView.findViewById<ImageView>(ViewIds.watchCompleted)
    private val startDownloadIcon = itemView.findViewById<ImageView>(ViewIds.startDownloadIcon)

    /**
     * Each listener reads the current item at tap time, so it stays correct after rebinding; a tap
     * before any item is bound does nothing.
     */
    init {
        playButton.setOnClickListener {
            item?.part?.apply {
                if (playing) {
                    onPartPauseClick(this)
                } else {
                    onPartPlayClick(this)
                }
            }
        }

        startDownloadIcon.setOnClickListener {
            item?.part?.apply {
                onDownloadIconClick(this)
            }
        }
    }

    override fun onBindItem(partWithState: AudioshowDetailsItem.PartWithPlaybackState) {
        val part = partWithState.part
        val isPlaying = partWithState.isPlaying
        playing = isPlaying
        val playIcon =
                if (isPlaying) DrawableRes.ic_pause
                else DrawableRes.ic_play
        // Shown only for downloadable parts with no download record; once a download exists, the
        // status icon is used instead.
        val startDownloadIconVisible = part.downloadable && (part.downloadInfo == null)
        ViewUtils.setVisible(startDownloadIcon, startDownloadIconVisible)
        playButton.setImageResource(playIcon)
        titleView.text = part.showName
        subtitleView.text = part.partName
                ?: resources.getString(StringResourceIds.part_number, part.partNumber)
        coverView.setImageSource(part.cover)
        durationView.text = part.getFormattedDuration()
        MarkerBinder.bind(part.marker, markerView)
        val downloadInfo = part.downloadInfo
        val downloadIcon = downloadInfo?.let {
            // The checks run in order: an active download shows downloading before the stopped
            // check. A download that is neither active nor stopped gets a check only when it is
            // playable for the current profile, and an error icon otherwise.
            when {
                it.isActive -> DrawableRes.ic_icon_downloading
                it.isStopped() -> DrawableRes.ic_icon_download_pause
                it.isPlayableFor(AuthManager.getCurrentProfileId()) -> DrawableRes.ic_icon_check_circle
                else -> DrawableRes.ic_error_outline
            }
        }
        watchProgress.progress = part.watchedProgress
        // The ring shows only for partly heard parts: 50 shows the ring, 100 shows the completed
        // mark instead, and 0 shows neither.
        ViewUtils.setVisible(watchProgress, part.watchedProgress in 1..99)
        ViewUtils.setVisible(watchCompleted, part.watchedProgress == 100)
        ViewUtils.setVisible(downloadStateIcon, downloadIcon != null)
        // The image changes only when an icon exists; without one the view is just hidden and
        // keeps its old image.
        if (downloadIcon != null) downloadStateIcon.setImageResource(downloadIcon)
        // error state icon is tinted with the error color
        ImageViewCompat.setImageTintList(downloadStateIcon, ContextCompat.getColorStateList(context, if (downloadIcon == DrawableRes.ic_error_outline) ColorIds.error_color else ColorIds.primary_text_color))
        // The percentage ring is visible only while a download is active, and it resets to 0 when
        // there is no download info.
        ViewUtils.setVisible(progress, downloadInfo?.isActive ?: false)
        progress.progress = downloadInfo?.percentsDownloaded ?: 0
    }
}

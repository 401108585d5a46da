/*
 * Binds a channel row showing the channel's preview, logo and name, the current event's start time
 * and name, a progress bar over its time range, and an inline player for the stream. The player
 * listener swaps the preview image out while playback runs and restores it from currentItem when
 * playback stops. Because of that, currentItem must always point to the bound item. Recycling
 * stops playback, and row clicks are passed on as the item's channel.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.view.setDrawables
import app.ui.view.setDrawables as setTintedDrawables
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.color as ColorIds
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.MarkerBinder
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.PlayerView
import com.talnemex.widgets.TimelineProgressBar

class OnAirChannelViewHolder(
    itemView: View,
    onItemClick: ((ShortChannelItem) -> Unit)?
) : ItemViewHolder<OnAirChannelItem>(
    itemView,
    onItemClick?.let { { item: OnAirChannelItem -> onItemClick(item.channel) } }
) {
    // Read by the player listener, which has no item argument of its own.
    private var currentItem: OnAirChannelItem? = null
    private val previewView = itemView.findViewById<BaseImageView>(ViewIds.preview)
    private val logoView = itemView.findViewById<BaseImageView>(ViewIds.logo)
    private val progressBar = itemView.findViewById<TimelineProgressBar>(ViewIds.progress)
    private val eventNameAndTimeView = itemView.findViewById<TextView>(ViewIds.eventNameAndTime)
    private val channelNameView = itemView.findViewById<TextView>(ViewIds.channelName)
    private val playerView = itemView.findViewById<PlayerView>(ViewIds.playerView)
    private val markerView = itemView.findViewById<TextView>(ViewIds.marker)
    // The time format follows the device locale and its 12/24-hour setting.
    private val timeFormat = android.text.format.DateFormat.getTimeFormat(context)

    init {
        playerView.setListener(object : PlayerView.PlayerListener {
            override fun onPlaybackStarted() {
                // INVISIBLE keeps the preview's layout space, so the row does not change size when
                // playback starts.
                previewView.visibility = View.INVISIBLE
                previewView.setImageSource(null)
            }

            override fun onPlaybackStopped() {
                // Uses the item bound now, which may differ from the one that started playback.
                previewView.setImageSource(currentItem?.channel?.preview)
                previewView.visibility = View.VISIBLE
            }
        })
    }

    override fun onRecycled() {
        // Playback is stopped before the base class recycles the view, so a recycled row is not
        // left playing a stream.
        playerView.stopPlayback()
        super.onRecycled()
    }

    override fun onBindItem(item: OnAirChannelItem) {
        this.currentItem = item
        previewView.setImageSource(item.channel.preview)
        logoView.setImageSource(item.channel.icon)
        channelNameView.text = item.channel.name

        // Both branches set the name's drawables, because the view is reused for favourite and
        // non-favourite channels.
        if (item.channel.isFavorite) {
            channelNameView.setTintedDrawables(
                DrawableRes.ic_favorite_full_small,
                tint = ContextCompat.getColorStateList(channelNameView.context, ColorIds.favorite_star)
            )
        } else {
            channelNameView.setDrawables()
        }

        // Both times are null when there is no current event.
        progressBar.setTimeRange(
            startTime = item.currentEvent?.startAt?.time,
            endTime = item.currentEvent?.endAt?.time
        )

        // Text is chosen in this order: the current event as "start time + name", otherwise
        // "schedule unavailable", otherwise "loading data".
        item.currentEvent?.let {
            eventNameAndTimeView.text = "${timeFormat.format(it.startAt)} ${it.name}"
        } ?: if (item.scheduleUnavailable) {
            eventNameAndTimeView.setText(StringResourceIds.schedule_unavailable)
        } else {
            eventNameAndTimeView.setText(StringResourceIds.loading_data)
        }

        // When there is no stream URL, the player is stopped, so a reused row does not keep
        // playing the previous channel.
        item.streamUrl?.let {
            playerView.play(it, item.channel.id)
        } ?: playerView.stopPlayback()

        MarkerBinder.bind(item.channel.marker, markerView)
    }
}

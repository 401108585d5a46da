/*
 * Shows one episode of a series with its preview, name, episode label and watch state. The watched
 * percentage drives three views: a progress donut for partly watched episodes, a completed mark at
 * 100 and an overlay for any episode with progress above zero.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.activity.view.extensions.ViewUtils
import com.bikomobile.donutprogress.DonutProgress
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.EpisodeInSeriesItem
import com.talnemex.v3.items.EpisodeItem
import com.talnemex.widgets.BaseImageView

/**
 * onItemClick takes the plain EpisodeItem rather than the bound EpisodeInSeriesItem, so it is not
 * passed to ItemViewHolder; the init block unwraps the episode itself.
 */
class WatchProgressViewHolder(itemView: View, onItemClick: (EpisodeItem) -> Unit) : ItemViewHolder<EpisodeInSeriesItem>(itemView) {
    private val imageView: BaseImageView = itemView.findViewById(ViewIds.preview)
    private val nameView: TextView = itemView.findViewById(ViewIds.name)
    private val numberView: TextView = itemView.findViewById(ViewIds.number)
    private val watchedOverlay: View = itemView.findViewById(ViewIds.watchedOverlay)
    private val watchProgress: DonutProgress = itemView.findViewById(ViewIds.watchProgress)
    private val watchCompleted: ImageView = itemView.findViewById(ViewIds.watchCompleted)

    init {
        // The click reads the item bound at that moment and does nothing before the first bind.
        itemView.setOnClickListener { item?.episode?.let(onItemClick) }
    }

    override fun onBindItem(item: EpisodeInSeriesItem) {
        val episode = item.episode
        imageView.setImageSource(episode.preview)
        nameView.text = episode.name
        numberView.text = episode.getEpisodeLabel(numberView.context)

        // For example, 45 shows the donut and the overlay, 100 shows the completed mark and the
        // overlay, and 0 hides all three.
        watchProgress.setProgress(item.watchedPercents)
        ViewUtils.setVisibleOrGone(watchProgress, item.watchedPercents in progressRange)
        ViewUtils.setVisibleOrGone(watchCompleted, item.watchedPercents == 100)
        ViewUtils.setVisibleOrGone(watchedOverlay, item.watchedPercents > 0)
    }

    companion object {
        private const val MIN_PROGRESS = 1
        private const val MAX_PROGRESS = 99
        // Partially watched range in which the progress donut is shown
        private val progressRange = MIN_PROGRESS..MAX_PROGRESS
    }
}

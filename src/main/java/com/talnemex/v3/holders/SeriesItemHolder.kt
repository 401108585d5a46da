/*
 * Fills an episode card from a ContentProgressItem.EpisodeItem. It uses the same view ids as the
 * movie card for the preview, logos and progress, and adds a series name and an episode label.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.TextView
import com.bikomobile.donutprogress.DonutProgress
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.ContentProgressItem
import com.talnemex.v3.viewholders.ValueConsumer
import com.talnemex.widgets.BaseImageView

class SeriesItemHolder(itemView: View) : ValueConsumer<ContentProgressItem.EpisodeItem> {
    private val seriesName = itemView.findViewById<TextView>(ViewIds.seriesName)
    private val preview = itemView.findViewById<BaseImageView>(ViewIds.preview)
    private val catalogLogo = itemView.findViewById<BaseImageView>(ViewIds.catalogLogo)
    private val studioLogo = itemView.findViewById<BaseImageView>(ViewIds.studioLogo)
    private val watchProgress = itemView.findViewById<DonutProgress>(ViewIds.watchProgress)
    private val episodeNumber = itemView.findViewById<TextView>(ViewIds.episodeNumber)

    override fun accept(item: ContentProgressItem.EpisodeItem) {
        val episode = item.item

        seriesName.text = episode.seriesName
        // The label is built by the episode itself and needs a Context, so the preview view's
        // context is used for it.
        episodeNumber.text = episode.getEpisodeLabel(preview.context)
        preview.setImageSource(episode.preview)
        catalogLogo.setImageSource(episode.catalogLogo)
        studioLogo.setImageSource(episode.studioLogo)
        // Progress comes from the wrapper, not from the episode.
        watchProgress.progress = item.progressPercents
    }
}

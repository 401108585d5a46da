/*
 * Fills a movie card from a ContentProgressItem.MovieItem. The wrapped movie supplies the name and
 * the poster, catalog and studio images, while the wrapper's progressPercents drives the donut
 * watch-progress indicator.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.TextView
import com.bikomobile.donutprogress.DonutProgress
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.ContentProgressItem
import com.talnemex.v3.viewholders.ValueConsumer
import com.talnemex.widgets.BaseImageView

/**
 * Views are looked up once at construction, so accept can be called again and again to rebind the
 * same card to different items.
 */
class MovieItemHolder(itemView: View) : ValueConsumer<ContentProgressItem.MovieItem> {
    private val name = itemView.findViewById<TextView>(ViewIds.name)
    private val preview = itemView.findViewById<BaseImageView>(ViewIds.preview)
    private val catalogLogo = itemView.findViewById<BaseImageView>(ViewIds.catalogLogo)
    private val studioLogo = itemView.findViewById<BaseImageView>(ViewIds.studioLogo)
    private val watchProgress = itemView.findViewById<DonutProgress>(ViewIds.watchProgress)

    override fun accept(item: ContentProgressItem.MovieItem) {
        name.text = item.item.name
        preview.setImageSource(item.item.poster)
        catalogLogo.setImageSource(item.item.catalogLogo)
        studioLogo.setImageSource(item.item.studioLogo)
        watchProgress.progress = item.progressPercents
    }
}

/*
 * Fills one pager page with a season's episodes in a two-column grid. bind swaps the list
 * adapter's items for the season's episodes, and each episode cell reports taps through
 * onEpisodeClick.
 */
package com.talnemex.smartphone.screens.downloads.series

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.disableDefaultChangeAnimation
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.smartphone.R
import com.talnemex.utils.ItemPagerAdapter

class DownloadsSeasonViewHolder(
    itemView: View,
    position: Int,
    onEpisodeClick: (DownloadsEpisode) -> Unit,
    onDownloadSeasonClick: (DownloadsSeason) -> Unit
) :
    ItemPagerAdapter.PagerViewHolder<DownloadsSeason>(itemView, position) {
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.list)
    /**
     * Registers a single cell type, so every item in this list is rendered by
     * DownloadsEpisodeViewHolder.
     */
    private val adapter = DiffListAdapter.create {
        addHolder(
            DownloadsEpisode::class.java,
            R.layout.item_series_downloads_episode,
            null,
            false,
            { _, it -> DownloadsEpisodeViewHolder(it, onEpisodeClick) },
            null
        )
    }

    init {
        // Two columns, so six episodes fill three rows.
        recyclerView.layoutManager = GridLayoutManager(itemView.context, 2)
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = true
        // Rebinding an episode in place skips the default change animation.
        recyclerView.disableDefaultChangeAnimation()
    }

    override fun bind(item: DownloadsSeason) {
        // Each call replaces the items with the bound season's episode list.
        adapter.setItems(item.episodes)
    }
}

/*
 * Fills the header of a video details screen: bookmark toggle, vote buttons, download area and
 * text rows for ratings, year and country, genres, catalog and studios. Callbacks passed at
 * construction are attached to the views once. bind only changes visibility and content from the
 * given flags and data, so it can be called again with fresh state.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.view.setTextOrHide
import app.ui.view.setVisible
import com.talnemex.smartphone.R.color as ColorIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.RatingFormatter
import com.talnemex.v3.items.AccessState
import com.talnemex.v3.items.BaseVodInfo
import com.talnemex.v3.items.DownloadState
import com.talnemex.v3.items.VoteItem

class VodDetailsHeaderHolder(
    itemView: View,
    addToBookmarks: () -> Unit = {},
    removeFromBookmarks: () -> Unit = {},
    voteUp: () -> Unit = {},
    voteDown: () -> Unit = {},
    onDownloadClick: (DownloadState) -> Unit = {}
) {
    private val bookmarkContainer = itemView.findViewById<FrameLayout>(ViewIds.bookmarkContainer)
    private val addBookmarkView = itemView.findViewById<ImageView>(ViewIds.addBookmark)
    private val removeBookmarkView = itemView.findViewById<ImageView>(ViewIds.removeBookmark)
    private val ratingsView = itemView.findViewById<TextView>(ViewIds.ratings)
    private val yearAndCountriesView = itemView.findViewById<TextView>(ViewIds.yearAndCountries)
    private val genresView = itemView.findViewById<TextView>(ViewIds.headerGenres)
    private val catalogNameView = itemView.findViewById<TextView>(ViewIds.catalogName)
    private val studiosView = itemView.findViewById<TextView>(ViewIds.studios)
    private val voteUpView = itemView.findViewById<ImageView>(ViewIds.voteUp)
    private val voteDownView = itemView.findViewById<ImageView>(ViewIds.voteDown)
    // The same two vote views get click callbacks in init, while VoteButtonsHolder receives them
    // for update in bind.
    private val voteButtons = run {
        itemView.findViewById<ConstraintLayout>(ViewIds.actionsRow)
        VoteButtonsHolder(
                itemView.findViewById<ImageView>(ViewIds.voteUp),
                itemView.findViewById<ImageView>(ViewIds.voteDown)
        )
    }
    private val downloadStateHolder = DownloadStateHolder(
            itemView.findViewById<FrameLayout>(ViewIds.downloadsContainer)
    ) { downloadState -> onDownloadClick(downloadState) }
    // Resolved once from the view's context and reused as the highlight color for ratings on every
    // bind.
    private val titleColor = ContextCompat.getColor(itemView.context, ColorIds.title_color)

    init {
        addBookmarkView.setOnClickListener { addToBookmarks() }
        removeBookmarkView.setOnClickListener { removeFromBookmarks() }
        voteUpView.setOnClickListener { voteUp() }
        voteDownView.setOnClickListener { voteDown() }
    }

    private fun updateBookmarks(hasBookmarks: Boolean, isBookmarked: Boolean) {
        if (hasBookmarks) {
            addBookmarkView.setVisible(!isBookmarked)
            removeBookmarkView.setVisible(isBookmarked)
            bookmarkContainer.setVisible(true)
        } else {
            // Without bookmark support the whole container is hidden, so the inner icons keep
            // their last visibility.
            bookmarkContainer.setVisible(false)
        }
    }

    fun bind(
        info: BaseVodInfo,
        hasBookmarks: Boolean = false,
        isBookmarked: Boolean = false,
        canVote: Boolean = false,
        voteItem: VoteItem? = null,
        downloadState: DownloadState? = null,
        accessState: AccessState? = null
    ) {
        updateBookmarks(hasBookmarks, isBookmarked)
        voteButtons.update(canVote, voteItem)
        // Download state is rebound only when both states are given; otherwise the download area
        // keeps what it last showed.
        if (downloadState != null && accessState != null) {
            downloadStateHolder.bind(downloadState, accessState)
        }
        ratingsView.setTextOrHide(RatingFormatter.formatRatings(info, titleColor))
        // Example: year 2019 and countries [US, UK] gives "2019, US"; with no year only "US" is
        // left, and with neither the string is empty.
        yearAndCountriesView.setTextOrHide(listOfNotNull(info.productionYear?.toString(), info.countries.firstOrNull()).joinToString())
        // Genres and studios are joined with the default ", " separator, so an empty list gives an
        // empty string.
        genresView.setTextOrHide(info.genres.joinToString())
        catalogNameView.setTextOrHide(info.catalogName)
        studiosView.setTextOrHide(info.studios.joinToString())
    }
}

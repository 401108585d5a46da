package com.talnemex.smartphone.screens.player.online

import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.smartphone.features.player.PlayerController
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.IdentifiableItem
import com.talnemex.v3.items.MovieDetailsItem
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.SeriesDetailsWithDownloads

/**
 * Actions the player screen's view asks of its presenter: playback, purchase, download, related
 * content and screen-state actions.
 */
interface OnlinePlayerView {

    val playerController: PlayerController

    fun resumeMovieDownload(item: MovieDetailsItem)

    fun downloadMovie(item: MovieDetailsItem)

    fun pauseMovieDownload(item: MovieDetailsItem)

    fun deleteMovieDownload(item: MovieDetailsItem)

    fun renewMovieDownload(item: MovieDetailsItem)

    fun goToContentPurchases()

    fun goToContentRents()

    fun goToContentProducts()

    fun goToSeasonsPurchaseOptions()

    fun showProductDetails(product: ProductItem)

    fun showRentDetails(rentPlan: PaymentPlan.RentPlan)

    fun switchToRelatedContent(item: IdentifiableItem)

    fun switchToNextContent()

    fun switchToPreviousContent()

    fun reloadRelatedContent()

    fun toggleReminder(event: EventItem)

    fun handleEventClick(item: EventItem)

    fun onEventClicked(item: EventItem)

    fun navigateBack(): Boolean

    fun minimizeIfPlaying(): Boolean

    fun close(): Boolean

    fun finishScreen()

    fun maximize()

    fun minimize()

    fun onFullscreenChanged(isFullscreen: Boolean)

    fun likeContent()

    fun dislikeContent()

    fun addToFavorites()

    fun removeFromFavorites()

    fun showSeriesDetails(item: SeriesDetailsWithDownloads)

    fun playWithPinCheckIfNeeded()

    fun enableAdultContent()

    fun disableAdultContent()

    fun acceptEula()

    /**
     * The related list reports its first visible position and the number of visible items.
     */
    fun setPosition(y: Int, height: Int)

    /**
     * Seeks to the nearest of the given program events in the given direction.
     */
    fun rewind(timeshiftEvents: List<ProgramEventItem>, direction: RewindDirection)
}

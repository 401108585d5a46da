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
 * Contract the player presenter drives, covering playback, purchase, download and stream-selection
 * actions.
 */
interface OnlinePlayerView {

    val playerController: PlayerController

    fun onBack()

    fun close(): Boolean

    fun showBuffering()

    fun resumePlayback()

    fun isPlaying(): Boolean

    fun showRentDetails(rentPlan: PaymentPlan.RentPlan)

    fun showSubscription()

    fun showProduct(product: ProductItem)

    fun setPosition(position: Int, duration: Int)

    fun hideOverlay()

    fun openRelatedContent(item: IdentifiableItem)

    fun showNextEpisode()

    fun showStreamInfo(currentStream: EventItem)

    /**
     * Download actions take the whole movie item, while the package's free download functions use
     * only its id.
     */
    fun startDownload(movie: MovieDetailsItem)

    fun pauseDownload(movie: MovieDetailsItem)

    fun resumeDownload(movie: MovieDetailsItem)

    fun cancelDownload(movie: MovieDetailsItem)

    fun removeDownload(movie: MovieDetailsItem)

    fun switchStream(stream: EventItem)

    fun selectStream(currentStream: EventItem)

    /**
     * Offers seek choices among the given program events in the given rewind direction.
     */
    fun showSeekOptions(events: List<ProgramEventItem>,
                        mode: RewindDirection)

    fun showSeriesDetails(details: SeriesDetailsWithDownloads)

    fun finishScreen()

    fun showPurchaseDialog()

    fun isFullscreen(): Boolean

    fun setFullscreen(isFullscreen: Boolean)

    fun showError()

    fun showPlayerLoading()

    fun showLoadingError()

    fun hideNotification()

    fun showPlayer()

    fun hidePlayer()

    fun hideProgress()

    fun hideDownloadDialog()

    fun showControls()

    fun showEpisodes()
}

/*
 * Plays a downloaded item on the offline player view. When the view attaches, it subscribes to the
 * controller's state channel. In a separate job on DownloadsManager, it looks up the download by
 * contentId, builds a PlayableContent from it, hands that to the controller and then calls stop.
 * Each state update is stored and rendered together with the current content as one snapshot. The
 * controller's close and toast callbacks are forwarded to the view.
 */
package com.talnemex.smartphone.screens.player.offline

import com.talnemex.app.TvApplication
import com.talnemex.mvp.MvpPresenter
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.features.player.PlayerController
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.smartphone.screens.player.state.PlayerSnapshot
import com.talnemex.utils.StreamDownloadMerger
import com.talnemex.v3.items.PlayableContent
import kotlinx.coroutines.channels.consumeEach

class OfflinePlayerScreenPresenter(private var contentId: String) :
    MvpPresenter<OfflinePlayerScreenView>() {

    /**
     * Offline playback disables casting.
     */
    val playerController = PlayerController(
        executor = taskExecutor,
        onClose = { postWithView { close() } },
        enableCasting = false,
        // Offline playback only uses the stream stored with the download
        streamLoader = { content, _ ->
            DownloadsManager.getStreamIfDownloaded(content.id)!!
        },
        streamDownloadMerger = { stream, playableContent ->
            StreamDownloadMerger.getStreamsWithDownload(stream, playableContent)
        },
        showToast = ::showToast
    )

    /**
     * Stays null until the download lookup finds an item, so snapshots rendered before then carry
     * no content.
     */
    private var currentContent: PlayableContent? = null

    /**
     * Holds the latest state received from the controller's channel, starting from DefaultState.
     */
    private var playerState: PlayerControllerState = PlayerControllerState.DefaultState

    /**
     * Always returns true after posting close to the view.
     */
    fun onBackPressed(): Boolean {
        close()
        return true
    }

    /**
     * Passing false pauses the controller rather than stopping it.
     */
    fun setPlayerActive(isActive: Boolean) = if (isActive) playerController.startPlayback() else playerController.pause()

    fun stopPlayback() = playerController.stop()

    override fun onViewAttached() {
        super.onViewAttached()
        playerController.onAttach()
        launchWhileViewAttached {
            playerController.stateChannel.openSubscription().consumeEach {
                playerState = it
                updateUiState()
            }
        }
        // If no download exists for contentId, nothing is set and content stays null; a download
        // that is neither Movie nor Episode throws through error.
        launch(DownloadsManager) {
            val download = DownloadsManager.getItem(contentId)
            if (download != null) {
                currentContent = PlayableContent(
                    id = download.id,
                    slug = download.slug.orEmpty(),
                    title = download.name,
                    type = when (download) {
                        is DownloadItem.Movie -> PlayableContent.Type.MOVIE
                        is DownloadItem.Episode -> PlayableContent.Type.EPISODE
                        else -> error("Not supported download type")
                    },
                    allowedDrms = download.streamInfo.allowedDrm,
                    preview = download.preview,
                    subtitle = (download as? DownloadItem.Episode)?.formatSeasonAndEpisode(
                        TvApplication.instance.resources
                    )
                ).also {
                    playerController.setContent(it)
                    playerController.stop()
                }
            }
        }
    }

    override fun onViewDetached() {
        // Detached before super.onViewDetached, mirroring onAttach on attach.
        playerController.onDetach()
        super.onViewDetached()
    }

    private fun close() = postWithView { close() }

    private fun showToast(text: String, length: Int) = postWithView { showToast(text, length) }

    /**
     * Pairs whatever content and state are current at call time into one snapshot.
     */
    private fun updateUiState() = postWithView { renderState(PlayerSnapshot(currentContent, playerState)) }
}

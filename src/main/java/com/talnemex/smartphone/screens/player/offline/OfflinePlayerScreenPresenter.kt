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
     * Offline playback disables preview streams, casting, related content and picture-in-picture.
     */
    val playerController = PlayerController(
        scope = taskExecutor,
        onClose = { postWithView { it.close() } },
        enablePreviewStream = false,
        enableCasting = false,
        enableRelatedContent = false,
        enablePlaybackWhenPlayRequested = true,
        // Offline playback only uses the stream stored with the download
        playStreamWithPreview = { content, _ ->
            DownloadsManager.getStreamIfDownloaded(content.id)!!
        },
        getAvailableStreams = { stream, playableContent ->
            StreamDownloadMerger.getStreamsWithDownload(stream, playableContent)
        },
        showToast = ::showToast,
        isPipModeActive = { false }
    )

    private var currentContent: PlayableContent? = null

    private var playerState: PlayerControllerState = PlayerControllerState.DefaultState

    /**
     * Always consumes the back press by closing the screen.
     */
    fun onBackPressed(): Boolean {
        close()
        return true
    }

    fun setPlayerActive(isActive: Boolean) = playerController.setPlayerActive(isActive)

    fun stopPlayback() = playerController.stopStream()

    override fun onViewAttached() {
        super.onViewAttached()
        playerController.restoreState()
        launchSupervisor {
            // Only player state emissions trigger a render, so a new currentContent appears with
            // the next state.
            playerController.playerState.openSubscription().consumeEach {
                playerState = it
                updateUiState()
            }
        }
        // If no download exists for contentId, currentContent stays null and nothing is handed to
        // the controller.
        launch(DownloadsManager) {
            val download = DownloadsManager.getItem(contentId)
            if (download != null) {
                currentContent = PlayableContent(
                    id = download.id,
                    contentId = download.id,
                    name = download.name,
                    type = when (download) {
                        is DownloadItem.MovieDownloadItem -> PlayableContent.Type.MOVIE
                        is DownloadItem.EpisodeDownloadItem -> PlayableContent.Type.EPISODE
                        else -> error("Not supported download type")
                    },
                    streams = download.streamInfo.toStream(),
                    description = download.subtitle,
                    preview = download.preview,
                    shortNumber = (download as? DownloadItem.EpisodeDownloadItem)?.formatSeasonAndEpisode(
                        TvApplication.instance.resources
                    )
                ).also {
                    // Content is set and then the stream is stopped at once, so playback waits for
                    // a later request instead of starting on its own.
                    playerController.setCurrentContent(it)
                    playerController.stopStream()
                }
            }
        }
    }

    override fun onViewDetached() {
        // Saved before super.onViewDetached, mirroring restoreState on attach.
        playerController.saveState()
        super.onViewDetached()
    }

    private fun close() = postWithView { it.close() }

    private fun showToast(text: String, length: Int) = postWithView { it.showToast(text, length) }

    private fun updateUiState() = postWithView { it.renderState(PlayerSnapshot(currentContent, playerState)) }
}

/*
 * Drives the extra-video screen by wrapping one PlayerController for a fixed PlayableContent. The
 * controller loads streams through StreamLoader without cache and merges them with downloads, and
 * it reports closing and toast requests back through runOnView. On attach, the presenter
 * subscribes to the controller's state channel and turns each state into a PlayerSnapshot for the
 * view. On detach, it detaches the controller.
 */
package com.talnemex.smartphone.screens.extravideo

import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.mvp.MvpPresenter
import com.talnemex.smartphone.features.player.PlayerController
import com.talnemex.smartphone.screens.player.state.PlayerSnapshot
import com.talnemex.utils.StreamDownloadMerger
import com.talnemex.v3.entities.stream.StreamLoader
import com.talnemex.v3.items.PlayableContent
import kotlinx.coroutines.channels.consumeEach

class ExtraVideoPresenter(private val playableContent: PlayableContent) : MvpPresenter<ExtraVideoView>() {
    private val streamLoader = StreamLoader()
    private val playerController = PlayerController(
            executor = taskExecutor,
            streamLoader = { content, skipCache -> streamLoader.loadByContentNoCache(content, skipCache).await() },
            streamDownloadMerger = { stream, playableContent -> StreamDownloadMerger.getStreamsWithDownload(stream, playableContent) },
            onClose = { runOnView { close() } },
            showToast = this::showToast
    )

    val controllerControls
        get() = playerController

    override fun onViewAttached() {
        super.onViewAttached()
        playerController.onAttach()
        launchTask {
            controllerControls.stateChannel.openSubscription().consumeEach { state ->
                runOnView {
                    updateState(PlayerSnapshot(playableContent, state))
                }
            }
        }
        // Content is set only after the controller is attached and the state subscription task has
        // been launched.
        playerController.setContent(playableContent)
    }

    override fun onViewDetached() {
        // The controller is detached before the base class handles the view's detachment.
        playerController.onDetach()
        super.onViewDetached()
    }

    fun setPlayerMuted(muted: Boolean) {
        playerController.muted = muted
    }


    private fun showToast(text: String, duration: Int) {
        runOnView {
            showMessage(text, duration)
        }
    }
}

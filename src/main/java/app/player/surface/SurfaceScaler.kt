/*
 * Sizes a SurfaceView inside its ConstraintLayout parent so the video keeps the aspect ratio that
 * the current scale type requires, and passes surface and size events on to the bound player. bind
 * supplies the player and playback state, the container's layout listener supplies the view size,
 * and applyConstraints recomputes the surface size whenever any of these change. Surface callbacks
 * track whether the surface is ready, so a player bound late still receives it.
 */
package app.player.surface

import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.coroutineplayer.core.PlayerListener
import com.talnemex.eventbasedplayer.state.PlaybackState
import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.eventbasedplayer.state.Size
import com.talnemex.kotlin.extensions.constraint.from
import com.talnemex.libmediaplayercommon.base.player.SurfaceViewAdapter

/**
 * Scales surface layout inside a parent [ConstraintLayout] to keep video ratio
 */
class SurfaceScaler(
    private val surfaceContainer: ConstraintLayout,
    private val surface: SurfaceView
) {
    private var player: PlayerListener? = null
    private var surfaceReady = false
    private var surfaceSize: Size? = null

    private var scaleType: PlayerScaleType? = null
    private var videoSize: Size? = null
    private var viewSize: Size? = null
    /**
     * Snapshot of the container's constraints taken at construction; every relayout starts from it
     * so sizes from earlier passes never build up, and FIT_XY applies it unchanged.
     */
    private val baseConstraints = ConstraintSet().apply { from(surfaceContainer) }

    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            surfaceSize = Size(width, height)
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            surfaceReady = true
            player?.onSurfaceChanged(surfaceSubscription)
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            // Notify player about surface destroyed
            player?.onLayoutChanged()
            // Cleared together with surfaceReady so a player bound later receives neither a
            // destroyed surface nor its old size.
            surfaceSize = null
            surfaceReady = false
        }
    }
    /**
     * Declared after surfaceCallback because the adapter receives it.
     */
    private val surfaceSubscription: SurfaceViewAdapter = SurfaceViewAdapter(surface, surfaceCallback)

    init {
        surfaceContainer.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            val newSize = Size(right - left, bottom - top)
            // Layout passes that keep the same dimensions are ignored; only a real size change
            // notifies the player and relayouts.
            if (viewSize != newSize) {
                viewSize = newSize
                player?.onSizeChanged(newSize)
                applyConstraints()
            }
        }
    }

    /**
     * Sets player for surface callbacks
     */
    private fun setPlayer(newPlayer: PlayerListener?) {
        if (player != newPlayer) {
            this.player = newPlayer
            // A player set before surfaceCreated receives the surface from the callback; one set
            // after it is caught up here with the surface and, if known, its last size.
            if (newPlayer != null && surfaceReady) {
                newPlayer.onSurfaceChanged(surfaceSubscription)
                surfaceSize?.also { size -> newPlayer.onSizeChanged(size) }
            }
        }
    }

    /**
     * Change scale type. Relayout surface if needed.
     */
    private fun updateScaleState(state: PlaybackState) {
        val newScaleType = state.scaleType
        val newVideoSize = state.videoSize
        if (scaleType != newScaleType || videoSize != newVideoSize) {
            scaleType = newScaleType
            videoSize = newVideoSize
            applyConstraints()
        }
    }

    /**
     * Relayouts surface height / width to fit desired dimensions
     */
    private fun applyConstraints() {
        // Nothing is applied until scale type, video size and view size are all known; whichever
        // arrives last triggers the relayout.
        val sType = scaleType ?: return
        val vSize = videoSize ?: return
        val vwSize = viewSize ?: return
        val constraints =
            if (sType == PlayerScaleType.FIT_XY) baseConstraints
            else {
                val videoRatio = vSize.width.toFloat() / vSize.height.toFloat()
                val viewRatio = vwSize.width.toFloat() / vwSize.height.toFloat()
                // Example: view 1920x1080 (ratio 1.78) and 4:3 video (1.33), so viewRatio <
                // videoRatio is false. Any type other than CENTER_CROP fits the height, giving
                // 1440x1080. CENTER_CROP inverts the test and fits the width, giving 1920x1440,
                // which overflows the view vertically.
                val fitToWidth =
                    if (sType == PlayerScaleType.CENTER_CROP) !(viewRatio < videoRatio) else viewRatio < videoRatio
                // Keep ratio corresponding to 'scaleType' and specified view dimensions
                val surfaceSize = if (fitToWidth) vwSize.width to (vwSize.width / videoRatio).toInt()
                else (vwSize.height * videoRatio).toInt() to vwSize.height
                // Calculate layout parameters from correct value and set them
                ConstraintSet().apply {
                    from(baseConstraints)
                    constrainWidth(surface.id, surfaceSize.first)
                    constrainHeight(surface.id, surfaceSize.second)
                }
            }
        constraints.applyTo(surfaceContainer)
    }

    /**
     * Update values used to scale SurfaceView
     *
     * @param player      Player or null if not ready
     * @param playerState State of the player
     * @param hideControls Whether the surface view is set gone
     */
    fun bind(
        player: PlayerListener?,
        playerState: PlaybackState?,
        hideControls: Boolean
    ) {
        setPlayer(player)
        val hasVideo = playerState != null && !playerState.tracksInfo.isAudioOnlyActive
        // Visibility changes only when it differs from the target: the container is visible only
        // with a player and a state that is not audio-only.
        if ((hasVideo && player != null) == ViewUtils.isInvisible(surfaceContainer)) {
            ViewUtils.setInvisible(surfaceContainer, !(hasVideo && player != null))
        }
        ViewUtils.setGone(surface, hideControls)
        // A null state leaves the last scale type and video size in place.
        playerState?.also(this::updateScaleState)
    }
}

/*
 * Shows a video on a TextureView through one media player that every PlayerView shares from the
 * companion object. play() records the url and id, shows the surface and calls startPlayIfReady().
 * That call builds the player only when the surface is ready. Otherwise the surface-created
 * callback retries it later. Hiding, detaching or losing the surface pauses this view's playback,
 * and the last view to detach releases the shared player. In preview mode, each completed seek
 * schedules hideRunnable to stop playback after hideDelayMillis.
 */
package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import app.player.PlayerFactory
import com.talnemex.tv5.R.styleable as Styleable
import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.MediaSource
import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.SurfaceAdapter
import com.talnemex.libmediaplayercommon.base.player.TextureViewAdapter
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig
import java.util.concurrent.TimeUnit

class PlayerView : BasePlayerView {

    interface PlayerListener {
        fun onPlaybackStarted()
        fun onPlaybackStopped()
    }

    // A single player instance is shared by all PlayerView instances
    companion object {
        /**
         * The one player shared by all views, and set only by createPlayer; releasePlayer clears
         * it.
         */
        private var mediaPlayer: ProxyMediaPlayer? = null
        /**
         * Counts attached PlayerViews in the process, so the shared player is released only when
         * the last one detaches.
         */
        private var attachedCount = 0
        /**
         * Time before playback is stopped, 20 minutes or 1,200,000 ms, used only in preview mode.
         */
        private val hideDelayMillis = TimeUnit.MINUTES.toMillis(20)

        /**
         * The view passes its actions in as lambdas because this code has no view reference;
         * calling this always releases the previous shared player first.
         */
        private fun createPlayer(listener: PlayerListener?, onStop: () -> Unit, onSizeChanged: (Int, Int) -> Unit, isStarted: () -> Boolean, onSeek: (Long) -> Unit, previewMode: Boolean): ProxyMediaPlayer {
            releasePlayer()
            val player = PlayerFactory.create()
            player.setOnInfoListener(object : IMediaPlayer.OnInfoListener {
                override fun onInfo2(player: IMediaPlayer?, what: Int, extra: Int): Boolean {
                    // Any info event ends this view's playback and releases the shared player.
                    onStop()
                    releasePlayer()
                    return false
                }
            })
            player.setOnErrorListener(object : IMediaPlayer.OnErrorListener {
                override fun onError2(player: IMediaPlayer?, what: Int, extra: Int): Boolean {
                    listener?.apply {
                        // Only this one error code is reported, as onPlaybackStarted; false is
                        // returned for every error.
                        if (what == -1202) {
                            onPlaybackStarted()
                        }
                    }
                    return false
                }
            })
            player.setOnSeekCompleteListener(object : IMediaPlayer.OnSeekCompleteListener {
                override fun onSeekComplete2(mp: IMediaPlayer?) {
                    // Resumes only if the owning view is still started, so a seek that completes
                    // after stopPlayback leaves the player paused.
                    if (isStarted()) {
                        player.resumeAsync()
                        if (previewMode) {
                            onSeek(PlayerView.hideDelayMillis)
                        }
                    }
                }
            })
            player.setOnVideoSizeChangedListener(object : IMediaPlayer.OnVideoSizeChangedListener {
                override fun onVideoSizeChanged2(mp: IMediaPlayer?, width: Int, height: Int) {
                    onSizeChanged(width, height)
                }
            })
            if (previewMode) {
                player.onReady()
            }
            mediaPlayer = player
            return player
        }

        /**
         * Each step is wrapped on its own, so a throw from stop() or reset() still lets release()
         * run and the reference be cleared.
         */
        private fun releasePlayer() {
            mediaPlayer?.run {
                runCatching { if (isPlaying) stop() }
                runCatching { reset() }
                runCatching { release() }
                mediaPlayer = null
            }
        }
    }

    /**
     * Read once from XML and true when the attribute is missing.
     */
    private val previewMode: Boolean
    private var sourceUrl: String? = null
    private var contentId: String? = null
    private var started = false
    private var listener: PlayerListener? = null

    /**
     * Posted by the seek callback in preview mode; it stops playback when the delay runs out.
     */
    private val hideRunnable = Runnable { stopPlayback() }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isSurfaceCreated = false
        val array = context.obtainStyledAttributes(attrs, Styleable.playerView, defStyleAttr, 0)
        previewMode = array.getBoolean(Styleable.playerView_isPreviewMode, true)
        array.recycle()
    }

    override fun createSurface(): SurfaceAdapter {
        val view = TextureView(context)
        val adapter = TextureViewAdapter.createIfTextureView(view, this)
        addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        setCallback(object : BasePlayerView.SurfaceCallback {
            override fun onSurfaceChanged(surface: SurfaceAdapter, width: Int, height: Int) {}
            override fun onSurfaceDestroyed(surface: SurfaceAdapter) {
                // Both callbacks are posted so they run later on the main thread. onSurfaceCreated
                // is what starts a play() that was called before the surface was ready.
                post { stopPlayback() }
            }
            override fun onSurfaceCreated(basePlayerView: BasePlayerView?, surface: SurfaceAdapter?) {
                post { startPlayIfReady() }
            }
        })
        setScaleType(1)
        return adapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachedCount++
    }

    override fun onDetachedFromWindow() {
        // Pre-decrement: when the count reaches zero, no attached view needs the player, so it is
        // released; otherwise only this view pauses, because others share it.
        if (--attachedCount == 0) {
            releasePlayer()
            keepScreenOn = false
        } else {
            stopPlayback()
        }
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (visibility != View.VISIBLE) stopPlayback()
        super.onVisibilityChanged(changedView, visibility)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        if (visibility != View.VISIBLE) stopPlayback()
        super.onWindowVisibilityChanged(visibility)
    }

    override fun setVisibility(visibility: Int) {
        if (visibility != View.VISIBLE) stopPlayback()
        super.setVisibility(visibility)
    }

    /**
     * The player is paused and listeners notified only when started, but the surface is always
     * hidden and sourceUrl cleared, so the next play() with the same url takes the full restart
     * path.
     */
    fun stopPlayback() {
        if (started) {
            removeCallbacks(hideRunnable)
            started = false
            runCatching { mediaPlayer?.pause() }
            listener?.onPlaybackStopped()
            visibility = View.INVISIBLE
        }
        hideSurface()
        sourceUrl = null
    }

    fun play(url: String?, id: String) {
        // Does nothing unless url is non-null and the configured player type is at least 2.
        if (PlayerConfig.getCurrentPlayerType() >= 2 && url != null) {
            // Same url, a live player and still started: the view is only shown again, and
            // onPlaybackStarted is repeated if the player is playing.
            if (sourceUrl == url && mediaPlayer != null && started) {
                visibility = View.VISIBLE
                if (mediaPlayer?.isPlaying == true) {
                    listener?.onPlaybackStarted()
                }
            } else {
                releasePlayer()
                started = false
                sourceUrl = url
                contentId = id
                visibility = View.VISIBLE
                showSurface()
                startPlayIfReady()
            }
        }
    }

    fun setListener(listener: PlayerListener?) {
        this.listener = listener
    }

    /**
     * A no-op unless sourceUrl and contentId are set and the surface is ready. started is set
     * before createPlayer because the player's isStarted lambda reads it.
     */
    private fun startPlayIfReady() {
        sourceUrl?.takeIf { isSurfaceReady }?.let {
            contentId?.let { getContentId ->
                started = true
                createPlayer(
                    listener,
                    { stopPlayback() },
                    { width, height -> setVideoSize(width, height) },
                    { started },
                    {
                        removeCallbacks(hideRunnable)
                        postDelayed(hideRunnable, it)
                    },
                    previewMode
                )
                // Only full mode keeps the screen on; onDetachedFromWindow clears it on the last
                // detach.
                if (!previewMode) keepScreenOn = true
                // The surface is attached before the data source is set and preparation starts.
                mediaPlayer?.let { surfaceAdapter?.attachTo(it) }
                // Failures in setting the source or preparing are swallowed, and started is
                // cleared so a later play() with the same url starts again.
                runCatching {
                    mediaPlayer?.let { player ->
                        player.setDataSourceInfo(MediaSource(it, contentId = getContentId))
                        player.prepareAsync()
                    }
                }.onFailure { started = false }
            }
        }
    }
}

/*
 * Runs a floating video HUD as a bound, foreground Android service, with a media-style
 * notification and a media session. A client binds through LocalBinder and calls showHud with a
 * HudContext. openHud then builds the HudView, subscribes to keyboard visibility and creates or
 * reuses a player through createPlayer and setupPlayer, which attach listeners, build the
 * MediaSessionWrapper and start preparing the stream. Player callbacks update the view's loading
 * indicator, artwork image and title, and refresh the notification; notification actions come back
 * as intents to onStartCommand. closeHud undoes all of this, may keep the player in the context
 * for reuse, reports the elapsed time and can start the host's return intent.
 */
package com.talnemex.libhud

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.view.View
import androidx.media.session.MediaButtonReceiver
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.player.PlayerFactory
import app.player.events2.EmptyPlayerListener
import app.player.events2.PlayerListener
import com.talnemex.libcommonutils.Analytics
import com.talnemex.libcommonutils.KeyboardVisibility
import com.talnemex.libcommonutils.MainThreadUtils
import com.talnemex.libapplication.BaseApplication
import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.MediaSource
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.SurfaceViewAdapter
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerPreferences
import com.talnemex.utils.Log
import com.talnemex.utils.TvLogger
import rx.Subscription
import rx.functions.Action1

/**
 * Most fields below hold values only between openHud and closeHud. Player callbacks, notification
 * intents and bound clients all reach them, which is why nearly every use is null-checked.
 */
class HudPlayerService : Service() {
    // main components
    private var mediaPlayer: ProxyMediaPlayer? = null
    /**
     * Created in openHud and set to null at the end of every closeHud, so callbacks arriving later
     * find it null.
     */
    private var hudView: HudView? = null
    private var hudListener: HudListener? = null
    /**
     * Rebuilt in setupPlayer for each player and released in releasePlayer, so the session token
     * differs after every restart.
     */
    private var mediaSessionWrapper: MediaSessionWrapper? = null

    // status
    private var startTime: Long = 0
    /**
     * Set by the first-frame info code, by selecting an audio bitrate, or by reusing a paused
     * player; dismissHud uses it to decide whether to release the player fully.
     */
    private var firstFrameRendered = false
    /**
     * Set by the first info event and never cleared here, so from then on buffering percentages no
     * longer drive the loading indicator.
     */
    private var infoReceived = false

    // additional components
    private val binder = LocalBinder()
    /**
     * Carries the stream source, metadata, return intent and a pending player kept across
     * restarts; closeHud sets it to null when an open HUD closes.
     */
    private var context: HudContext? = null
    /**
     * Cached track list used to map a selected bitrate to an audio or video track; replaced by
     * updateTrackInfos, even with null.
     */
    private var trackInfos: Array<PlayerTrackInfo?>? = null
    /**
     * Makes openHud return early when already open, and makes the player handlers do nothing after
     * closing.
     */
    private var hudOpen = false
    /**
     * Starts as the bundled notification icon in openHud and is replaced by the bitmap from Glide
     * once it loads.
     */
    private var artwork: Bitmap? = null
    /**
     * Subscribed in openHud and unsubscribed on every closeHud call, whether or not the HUD was
     * open.
     */
    private var keyboardSubscription: Subscription? = null

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    fun setHudListener(listener: HudListener) {
        hudListener = listener
    }

    override fun onBind(intent: Intent): IBinder? {
        Log.debug(this@HudPlayerService, "onBind")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        hudOpen = false
    }

    override fun onDestroy() {
        Log.debug(this@HudPlayerService, "onDestroy")
        // Dropping the listener first means closing during destruction does not call back into a
        // client.
        hudListener = null
        hideHud(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.debug(
            this@HudPlayerService, "onStartCommand called with intent " + intent +
                    ",mediaSessionWrapper is " + mediaSessionWrapper
        )
        // Runs before the action is handled, with stopSelf true so startForeground is called even
        // when no context is set.
        updateNotification(isPlaying, true)
        if (mediaSessionWrapper != null) {
            // Lets the media session handle media button intents before the custom actions below.
            MediaButtonReceiver.handleIntent(
                mediaSessionWrapper!!.mediaSession,
                intent
            )
        }
        if (intent != null) {
            // "action_close" closes with full release. "action_pause" toggles: it pauses while
            // playing and resumes otherwise, and both restart the HUD if playback has completed.
            when (intent.action) {
                "action_close" -> hideHud(true)
                "action_pause" -> if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    pausePlayback()
                } else {
                    resumePlayback()
                }
                else -> Unit
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // then receives a null intent, which only refreshes the notification.
        return START_STICKY
    }

    /**
     * Each listener object below only forwards a player callback to a private handler of this
     * service.
     */
    private val videoSizeListener = object : IMediaPlayer.OnVideoSizeChangedListener{
        override fun onVideoSizeChanged2(player: IMediaPlayer?, width: Int, height: Int) {
            this@HudPlayerService.onVideoSizeChanged(width, height)
        }
    }

    /**
     * Seek completion is what calls onPlayerReady, which resumes playback and refreshes the
     * notification, tracks and metadata.
     */
    private val preparedListener = object : IMediaPlayer.OnSeekCompleteListener {
        override fun onSeekComplete2(player: IMediaPlayer?) {
            this@HudPlayerService.onPlayerReady()
        }
    }

    /**
     * Error callbacks are passed into onPlayerInfo, so the returned value is true while the HUD is
     * open and false after it closes.
     */
    private val errorListener = object : IMediaPlayer.OnErrorListener {
        override fun onError2(player: IMediaPlayer?, what: Int, extra: Int): Boolean {
            return this@HudPlayerService.onPlayerInfo(what, extra)
        }
    }

    private val bufferingListener = object : IMediaPlayer.OnBufferingUpdateListener {
        override fun onBufferingUpdate2(player: IMediaPlayer?, percent: Int) {
            this@HudPlayerService.onBufferingUpdate(percent)
        }
    }

    private val timedTextListener = object : IMediaPlayer.OnTimedTextListener {
        override fun onTimedText(player: IMediaPlayer?, text: String) {
            this@HudPlayerService.onTimedText(text!!)
        }
    }

    private val completionListener = object : IMediaPlayer.OnCompletionListener {
        override fun onCompletion2(mp: IMediaPlayer?) {
            // Completion only shows the paused notification; the next pause or resume sees
            // isCompleted and restarts the HUD.
            this@HudPlayerService.onPlaybackCompleted()
        }
    }

    /**
     * Controls the loading indicator only while open and before any info event. For example, 40
     * shows the indicator and 100 hides it.
     */
    private fun onBufferingUpdate(percent: Int) {
        if (isHudOpen && !infoReceived) {
            if (percent >= 100) {
                hudView?.hideLoading()
            } else {
                hudView?.showLoading()
            }
        }
    }

    /**
     * Added to every player as its state listener: a stop leaves the foreground, and start or
     * pause update the notification and the view.
     */
    private val mediaSessionCallback: PlayerListener = object : EmptyPlayerListener() {
        override fun onStopped() {
            stopForegroundService()
        }

        override fun onStarted() {
            setPlaying(true)
        }

        override fun onPaused() {
            setPlaying(false)
        }
    }

    private fun onPlaybackCompleted() {
        TvLogger.logDebug(this@HudPlayerService, "onCompleted")
        updateNotification(false)
    }

    /**
     * Null before a session wrapper exists, for example before openHud or after releasePlayer.
     */
    val mediaSessionToken: MediaSessionCompat.Token?
        get() = if (mediaSessionWrapper != null && mediaSessionWrapper!!.mediaSession != null) {
            mediaSessionWrapper!!.mediaSession!!.sessionToken
        } else null

    /**
     * The URI of the context's stream source, or null when either the context or the source is
     * missing.
     */
    val currentStreamName: String?
        get() = if (context != null && context!!.streamSource != null) context!!.streamSource!!
            .uri else null
    val hudUiMode: HudContext.HudUiMode?
        get() = if (context != null) context!!.uiMode else null

    val isHudOpen: Boolean
        get() = hudOpen
    val isPlaying: Boolean
        get() = mediaPlayer != null && mediaPlayer!!.isPrepared && mediaPlayer!!.isPlaying
    val isHudMinimized: Boolean
        get() = !(context?.isHidden ?: true)

    fun pausePlayback() {
        // After completion the HUD is rebuilt from the same context instead of pausing, so the
        // play/pause button replays the content. resumePlayback below works the same way.
        if (mediaPlayer != null && mediaPlayer!!.isCompleted) {
            restartHud()
        } else {
            mediaPlayer?.pauseAsync()
        }
    }

    fun resumePlayback() {
        if (mediaPlayer != null && mediaPlayer!!.isCompleted) {
            restartHud()
        } else {
            mediaPlayer?.resumeAsync()
        }
    }

    fun refreshHudView() {
        if (hudView != null) {
            // Only re-shows an existing view; it does not create one.
            hudView!!.showInWindow()
        }
    }

    /**
     * Both actions target this service and differ only by action string, so they stay separate
     * PendingIntents despite sharing request code 0. The pause/play action is added first,
     * matching compact view indices 0 and 1 in showNotification.
     */
    fun addNotificationActions(builder: Notification.Builder, isPlaying: Boolean) {
        var intent: Intent
        var pendingIntent: PendingIntent

        // Pause/Resume Action
        intent = Intent(this, HudPlayerService::class.java)
        intent.action = "action_pause"
        pendingIntent = PendingIntent.getService(this, 0, intent, 0)
        val action: Notification.Action
        if (isPlaying) {
            action = Notification.Action(
                android.R.drawable.ic_media_pause,
                getString(R.string.cast_pause),
                pendingIntent
            )
        } else {
            action = Notification.Action(
                android.R.drawable.ic_media_play,
                getString(R.string.cast_play),
                pendingIntent
            )
        }
        builder.addAction(action)

        // Close Action
        intent = Intent(this, HudPlayerService::class.java)
        intent.action = "action_close"
        pendingIntent = PendingIntent.getService(this, 0, intent, 0)
        builder.addAction(
            Notification.Action(
                android.R.drawable.ic_delete,
                getString(R.string.close), pendingIntent
            )
        )
    }

    /**
     * Falls back to the context's metadataNumber when the player has no positive duration. For
     * example, player duration 0 with metadataNumber 5400 gives 5400, and with no context it gives
     * 0.
     */
    private val playerDuration: Int
        get() {
            val duration = if (mediaPlayer != null) mediaPlayer!!.duration else 0
            return if (duration > 0) {
                duration
            } else {
                context?.metadataNumber ?: 0
            }
        }

    fun hasDuration(): Boolean {
        return duration > 0
    }

    val duration: Int
        get() = try {
            if (mediaPlayer != null) mediaPlayer!!.duration else 0
        } catch (e: Throwable) {
            0
        }

    val currentPosition: Int
        get() {
            // Stays -1 when there is no player or the query throws; releasePlayer stores the
            // position only when a duration exists.
            var position = -1
            try {
                if (mediaPlayer != null) {
                    position = mediaPlayer!!.currentPosition
                }
            } catch (e: Throwable) {
            }
            return position
        }

    fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        // The size is forwarded only while playing.
        if (isPlaying && mediaPlayer != null) {
            mediaPlayer!!.onSizeAvailable(videoWidth, videoHeight)
        }
    }

    private fun onTimedText(text: String) {
        if (hudView != null) {
            hudView!!.setTitle(text)
        }
    }

    private fun onVideoSizeChanged(width: Int, height: Int) {
        if (hudView != null) {
            hudView!!.resizeToAspect(width, height)
        }
    }

    /**
     * Returns false without changing state while closed; every code, known or not, is consumed
     * once open. 701 shows loading and 702 hides it. -1105 shows loading for extra >= 0 and hides
     * it for a negative extra. -1101 treats extra as a selected bitrate, loading track info on
     * first use.
     */
    private fun onPlayerInfo(what: Int, extra: Int): Boolean {
        if (!isHudOpen) {
            return false
        }
        infoReceived = true
        when (what) {
            701 -> if (hudView != null) {
                hudView!!.showLoading()
            }
            702 -> if (hudView != null) {
                hudView!!.hideLoading()
            }
            -1105 -> {
                if (extra >= 0) {
                    if (hudView != null) {
                        hudView!!.showLoading()
                    }
                } else {
                    if (hudView != null) {
                        hudView!!.hideLoading()
                    }
                }
            }
            -1202 -> {
                Log.debugTag("hud_channel", "[np] MEDIA_INFO_FIRST_FRAME_RENDERED")
                firstFrameRendered = true
            }
            -1101 -> {
                if (trackInfos == null) {
                    trackInfos = if (mediaPlayer != null) mediaPlayer!!.playerTrackInfo else null
                }
                onBitrateSelected(extra)
            }
            else -> {
            }
        }
        return true
    }

    /**
     * Acts on the first track whose bitrate equals the given one; unmatched bitrates change
     * nothing. For example, with tracks 128000 (audio) and 2000000 (video), selecting 128000 shows
     * the artwork image and counts as a rendered first frame. Selecting 2000000 hides the image,
     * but only while playing.
     */
    private fun onBitrateSelected(bitrate: Int) {
        if (trackInfos == null) {
            return
        }
        for (trackInfo in trackInfos!!) {
            if (trackInfo!!.bitrate == bitrate) {
                if (trackInfo.isAudio) {
                    firstFrameRendered = true
                    if (hudView != null) {
                        hudView!!.showImageView()
                    }
                } else if (isPlaying && hudView != null) {
                    hudView!!.hideImageView()
                }
                break
            }
        }
    }

    private fun updateTrackInfos() {
        val infos = if (mediaPlayer != null) mediaPlayer!!.playerTrackInfo else null
        trackInfos = infos
        if (infos != null) {
            for (info in infos) {
                // The title line shows only with exactly "eng" audio. If several playback audio
                // tracks exist, the last one decides.
                if (info!!.isAudioTrack && info.isPlayback) {
                    hudView?.setTitleVisible("eng" == info.language)
                }
                // Each playback video track is treated as a bitrate selection, so the image view
                // matches the track being played.
                if (info.isVideoTrack && info.isPlayback) {
                    onBitrateSelected(info.bitrate)
                }
            }
        }
    }

    /**
     * Returns early without a player. A player that is already prepared, such as a reused one,
     * only gets its subtitle source and track list. Otherwise the context's stream is set and
     * async preparation starts. Failures are printed and swallowed, so the HUD stays open.
     */
    fun prepareContent(view: SurfaceViewAdapter?) {
        if (mediaPlayer == null) {
            return
        }
        try {
            view?.attachTo(mediaPlayer!!)

            // a prepared player is not prepared again
            if (mediaPlayer!!.isPrepared) {
                mediaPlayer!!.setSubtitleSource()
                updateTrackInfos()
            } else {
                if (context != null) {
                    mediaPlayer!!.setDataSourceInfo(context!!.streamSource)
                    mediaPlayer!!.prepareAsync()
                    mediaPlayer!!.setVideoSize(
                        PlayerPreferences.getBandwidthValue(),
                        PlayerPreferences.getBandwidthLimit()
                    )
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun onPlayerReady() {
        // Ignored after close, so a late seek completion cannot resume a released player.
        if (!isHudOpen) {
            return
        }

        if (hudView != null) {
            hudView!!.hideLoading()
        }
        if (mediaPlayer != null) {
            mediaPlayer!!.resumeAsync()
        }
        updateNotification(true)
        updateTrackInfos()
        updateMediaMetadata()
    }

    private fun setPlaying(isPlaying: Boolean) {
        updateNotification(isPlaying)
        if (hudView != null) {
            hudView!!.setPlaying(isPlaying, false)
        }
    }

    /**
     * hudOpen is set before createPlayer, because the player handlers return early while it is
     * false. On Android O and later the channel is created before updateNotification posts on it;
     * creating an existing channel again does not duplicate it.
     */
    private fun openHud() {
        Log.infoTag("hud_channel", "[np] open HUD view")
        if (hudOpen) {
            return
        }
        val isLive = context != null && context!!.isLive
        hudView = HudView(this, applicationContext, isLive)
        // Visible only while isHudMinimized is true; otherwise the view exists but stays
        // invisible.
        hudView!!.visibility = if (isHudMinimized) View.VISIBLE else View.INVISIBLE
        hudView!!.hideLoading()
        hudView!!.hideImageView()
        hudView!!.setTitle(null)
        hudView!!.setControlsVisible(false)
        hudOpen = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "hud_channel",
                    "hud channel", NotificationManager.IMPORTANCE_LOW
                )
            )
        }
        keyboardSubscription = KeyboardVisibility.visibilityState.subscribe(object : Action1<Boolean> {
            override fun call(isVisible: Boolean) {
                Log.infoTag("hud_channel", "onKeyboardVisibilityChanged to $isVisible")
                if (hudView != null) {
                    // An open keyboard aligns the HUD to the bottom edge.
                    hudView!!.setAlignedBottom(isVisible)
                }
            }
        })

        // attach player to controller
        createPlayer()
        // Start of the span reported as an analytics timing in closeHud.
        startTime = System.currentTimeMillis()

        // update notification
        artwork = BitmapFactory.decodeResource(resources, R.drawable.hud_notification_icon)
        updateNotification(isPlaying)

        // set notification artwork from image loader
        if (context != null && context!!.title != null) {
            // The context's title is used as the image source for the artwork. The bitmap arrives
            // later through artworkTarget and onArtworkLoaded.
            Glide.with(BaseApplication.requireInstance())
                .asBitmap()
                .load(context!!.title)
                .into(artworkTarget)
        }

        hudView?.updateLayout()

        // notify listener
        if (hudListener != null) {
            hudListener!!.onHudOpened()
        }
    }

    private val artworkTarget: CustomTarget<Bitmap> = object : CustomTarget<Bitmap>() {
        override fun onResourceReady(bitmap: Bitmap, p: Transition<in Bitmap>?) {
            onArtworkLoaded(bitmap)
        }

        // Clearing does nothing, so the last artwork bitmap stays in use.
        override fun onLoadCleared(errorDrawable: Drawable?) {}
    }

    private fun onArtworkLoaded(bitmap: Bitmap) {
        // Bitmaps that arrive after close are ignored, so a slow load cannot fill a closed HUD. An
        // open HUD gets its session metadata, notification and image view refreshed.
        if (isHudOpen) {
            this@HudPlayerService.artwork = bitmap
            updateMediaMetadata()
            updateNotification(isPlaying)

            // update image view
            if (hudView != null) {
                hudView!!.setImageBitmap(bitmap)
                if (hudView!!.isImageVisible) {
                    hudView!!.showImageView()
                }
            }
        }
    }

    /**
     * The context is saved and put back because closeHud sets it to null. The close releases fully
     * but does not stop the foreground, so the pending player is cleared and openHud creates a new
     * one. onRestart runs between close and reopen, letting callers change the kept context. If
     * reopening throws, the HUD is closed again.
     */
    private fun restartHud(onRestart: (() -> Unit)? = null) {
        TvLogger.logDebug(this, "restarting hud player")
        val currentContext = context
        closeHud(false, true, false)
        context = currentContext

        onRestart?.invoke()
        try {
            openHud()
        } catch (t: Throwable) {
            // close again when reopening fails
            closeHud(false, true, false)
        }
    }

    /**
     * Called by the media session wrapper and posted to the main thread, because restarting
     * touches the view. Missing extras become an empty Bundle.
     */
    private fun switchToContent(content: HudContent, streamSource: MediaSource) {
        MainThreadUtils.runOnMainThread(Runnable {
            restartHud {
                if (context != null) {
                    context!!.setMetadata(content.mediaInfo)
                    context!!.setExtras(content.extras?:Bundle())
                    context!!.setStreamSource(streamSource)
                }
            }
        })
    }

    /**
     * Saves the position into the context's stream index, or -1 without a duration, ignoring
     * errors. Unless a stop is requested, setAuxiliarySource is tried so the player can be kept;
     * if it throws, the player is stopped anyway. The session wrapper is always released. The
     * context's pending state then holds the kept player, or null once stopped.
     */
    private fun releasePlayer(stop: Boolean) {
        if (mediaPlayer == null) {
            return
        }
        runCatching {
            context?.setStreamIndex(if (hasDuration()) {
                currentPosition
            } else {
                -1
            })
        }

        var needStop = stop
        if (!needStop) {
            try {
                mediaPlayer?.setAuxiliarySource()
            } catch (t: Throwable) {
                Log.verboseTag("hud_channel", "[np] onSurfaceChangePrepare error: $t")
                needStop = true
            }
        }


        if (mediaSessionWrapper != null) {
            mediaSessionWrapper!!.release()
        }
        mediaSessionWrapper = null
        if (needStop) {
            PlayerConfig.releasePlayerInstance(mediaPlayer)
            mediaPlayer = null
        }
        // Runs after the possible reset to null, so listeners are removed only from a player that
        // is kept.
        detachPlayerListeners()
        if (context != null) {
            context!!.setPendingState(mediaPlayer)
        }
    }

    private fun detachPlayerListeners() {
        if (mediaPlayer != null) {
            mediaPlayer!!.setOnVideoSizeChangedListener(null)
            mediaPlayer!!.setOnSeekCompleteListener(null)
            mediaPlayer!!.setOnBufferingUpdateListener(null)
            mediaPlayer!!.setOnErrorListener(null)
            mediaPlayer!!.setOnTimedTextListener(null)
            mediaPlayer!!.removeStateListener(mediaSessionCallback)
        }
    }

    private fun updateMediaMetadata() {
        if (context != null && mediaSessionWrapper != null) {
            // Uses 1 for the start position or duration when the context has none.
            mediaSessionWrapper!!
                .setMetadata(
                    context!!.streamUrl, context!!.category, context!!.imageUrl,
                    artwork, playerDuration.toLong(), context!!.subtitle,
                    if (context!!.startPositionMs != null) context!!.startPositionMs!! else 1L,
                    if (context!!.durationMs != null) context!!.durationMs!! else 1L
                )
        }
    }

    private fun applyMediaExtras() {
        val extras = context?.extras
        if (extras != null) {
            mediaSessionWrapper?.setExtras(extras)
        }
    }

    /**
     * Adds this service's listeners first, then every state listener from the context's items.
     */
    private fun attachPlayerListeners() {
        if (mediaPlayer != null) {

            // add player listeners
            mediaPlayer!!.setOnVideoSizeChangedListener(videoSizeListener)
            mediaPlayer!!.setOnSeekCompleteListener(preparedListener)
            mediaPlayer!!.setOnBufferingUpdateListener(bufferingListener)
            mediaPlayer!!.setOnErrorListener(errorListener)
            mediaPlayer!!.setOnTimedTextListener(timedTextListener)
            mediaPlayer!!.setOnCompletionListener(completionListener)

            // set main playback listener
            mediaPlayer!!.addStateListener(mediaSessionCallback)
        }

        // set additional listeners
        if (context != null && context!!.items != null) {
            for (listener in context!!.items!!) {
                mediaPlayer?.addStateListener(listener)
            }
        }
    }

    private fun updateMediaQueue() {
        if (context != null && context!!.related != null) {
            mediaSessionWrapper?.setRelated(context!!.related)
        }
    }

    /**
     * A pending player from the context is reused if setAuxiliarySource succeeds; otherwise it is
     * released and cleared. A new player is stored as pending right away, so a later non-stopping
     * release can keep it. A reused, paused player shows the artwork and counts as having rendered
     * its first frame.
     */
    private fun createPlayer() {
        Log.infoTag("hud_channel", "[np] createPlayer")

        // reset status
        firstFrameRendered = false

        // returns the previous player if it exists and has been successfully initialized
        var player = context?.pendingState
        if (player != null) {
            try {
                player.setAuxiliarySource()
            } catch (t: Throwable) {
                Log.verboseTag("hud_channel", "[np] onSurfaceChangePrepare error: $t")
                PlayerConfig.releasePlayerInstance(player)
                player = null
                if (context != null) {
                    context!!.setPendingState(null)
                }
            }
        }


        // or creates a new one
        if (player == null) {
            mediaPlayer = PlayerFactory.create()
            if (context != null) {
                context!!.setPendingState(mediaPlayer)
            }
        } else {
            mediaPlayer = player
            Log.infoTag("hud_channel", "[np] reuse player ")
            updateTrackInfos()
            hudView?.setPlaying(isPlaying, true)
            if (!isPlaying) {
                firstFrameRendered = true
                if (hudView != null) {
                    hudView!!.showImageView()
                }
            }
        }
        setupPlayer()
    }

    /**
     * Looping is turned off before listeners and the session wrapper are set up, and the session
     * gets metadata, extras and queue only when a player exists. When not minimized, content is
     * prepared without a surface; otherwise the view attaches the player surface.
     */
    private fun setupPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer!!.setLooping(false)
        }

        // set listeners
        attachPlayerListeners()
        if (mediaPlayer != null) {
            mediaSessionWrapper = MediaSessionWrapper(mediaPlayer!!, this@HudPlayerService::switchToContent)

            // set media data
            updateMediaMetadata()
            applyMediaExtras()
            updateMediaQueue()
        }

        // without a visible view the content is prepared directly
        if (!isHudMinimized) {
            prepareContent(null)
        } else {
            hudView?.attachPlayerSurface()
        }
    }

    fun showHud(hudContext: HudContext) {
        // Assigned before openHud; if the HUD is already open, openHud returns early and only the
        // context changes.
        context = hudContext
        openHud()
    }

    /**
     * Goes back to the host and releases fully only when no first frame was rendered. Otherwise
     * the player may be kept in the context for reuse.
     */
    fun dismissHud() {
        closeHud(true, !firstFrameRendered, true)
    }

    /**
     * By default the player is released fully, and the service always leaves the foreground.
     */
    fun hideHud(releaseFull: Boolean = true) {
        closeHud(false, releaseFull, true)
    }

    /**
     * The keyboard subscription is cancelled and the view removed on every call; everything else
     * runs only when open. Whenever getCurrentPlayerType() is below 2, the player is stopped even
     * if releaseFull is false. The listener receives the context before it is cleared. Time is
     * reported in whole seconds: for example, 95,400 ms reports 95.
     */
    private fun closeHud(returnToHost: Boolean, releaseFull: Boolean, stopSelf: Boolean) {
        if (keyboardSubscription != null) {
            keyboardSubscription!!.unsubscribe()
        }
        if (isHudOpen) {
            Log.infoTag("hud_channel", "[np] close HUD view")
            hudOpen = false

            if (isPlaying) {
                mediaPlayer!!.onSizeAvailable(0, 0)
            }

            val needStop = PlayerConfig.getCurrentPlayerType() < 2
            releasePlayer(releaseFull || needStop)

            // notify listener
            if (hudListener != null) {
                hudListener!!.onHudClosed(context)
            }
            hudView?.visibility = View.INVISIBLE
            val time = (System.currentTimeMillis() - startTime) / 1000
            Analytics.trackTiming("Playback", time, "HUD", "")
            if (stopSelf) {
                stopForegroundService()
            }

            // return to the host screen if requested
            if (context != null) {
                // The return intent is started only when returnToHost is true. NEW_TASK is added
                // because the intent is started from the application context, and start failures
                // are ignored.
                var returnIntent = context!!.returnIntent
                if (!returnToHost) {
                    returnIntent = null
                }
                if (returnIntent != null) {
                    runCatching {
                        returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        BaseApplication.requireInstance().startActivity(returnIntent)
                    }
                }
            }
            context = null
        }
        if (hudView != null) {
            hudView!!.removeFromWindow()
        }
        hudView = null
    }

    private fun stopForegroundService() {
        runCatching {
            TvLogger.logDebug(this, "stopForeground")
            // Passing true also removes the notification; errors are ignored.
            stopForeground(true)
        }
    }

    private fun updateNotification(isPlaying: Boolean, stopSelf: Boolean = false) {
        // Posts only with a context, unless stopSelf forces it; a missing category or image URL
        // becomes an empty string.
        if (context != null || stopSelf) {
            val subText = context?.category ?: ""
            val imageUrl = context?.imageUrl ?: ""
            showNotification(
                isPlaying, subText, imageUrl,
                if (context != null) context!!.returnIntent else null
            )
        }
    }

    /**
     * Every call rebuilds the notification and posts it with the fixed id 18378, so it replaces
     * the previous one. PRIORITY_MAX matters only before Android O, where channels do not set
     * importance. Any failure closes the HUD, returning to the host and releasing fully.
     */
    private fun showNotification(
        isPlaying: Boolean,
        text: String,
        subText: String?,
        returnIntent: Intent?
    ) {
        try {
            @Suppress("DEPRECATION")
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder(this, "hud_channel")
            } else Notification.Builder(this)
            builder.setContentTitle(text)
            builder.setSmallIcon(R.drawable.hud_notification_icon)
            if (artwork != null) {
                builder.setLargeIcon(artwork)
            }
            builder.setPriority(Notification.PRIORITY_MAX)
            builder.setSubText(subText)

            // add return intent
            if (returnIntent != null) {
                val pendingIntent = PendingIntent.getActivity(this, 0, returnIntent, 0)
                builder.setContentIntent(pendingIntent)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                addNotificationActions(builder, isPlaying)
            }
            @Suppress("DEPRECATION")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC)
                val style = Notification.MediaStyle()
                    .setShowActionsInCompactView(0, 1)
                mediaSessionWrapper?.attachToNotification(style)
                builder.setStyle(style)
            }
            Log.debugTag("HudPlayerService", "startForeground")
            startForeground(18378, builder.build())
        } catch (t: Throwable) {
            closeHud(true, true, false)
        }
    }

    /**
     * Callbacks for the bound client. onHudClosed receives the context before closeHud clears it.
     */
    interface HudListener {
        fun onHudOpened()
        fun onHudClosed(context: HudContext?)
    }

    /**
     * A same-process binder: clients read service to get this instance directly.
     */
    inner class LocalBinder : Binder() {
        val service: HudPlayerService
            get() = this@HudPlayerService
    }
}

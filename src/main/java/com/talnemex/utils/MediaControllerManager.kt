/*
 * Tracks media playback for a chosen set of activity classes and republishes its state as Rx
 * streams. Application lifecycle callbacks drive it: when a listed activity resumes, a controller
 * is built from the HUD session token, and when one pauses, the controller is released. The
 * controller's callbacks feed three subjects that observePlaybackInfo combines. Transport calls
 * such as play or seekTo only take effect while a controller exists, between a resume and the next
 * pause. init must run first, or no activity ever counts as registered.
 */
package com.talnemex.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import common.android.lifecycle.adapters.ActivityCallbacksAdapter as SimpleActivityLifecycleCallbacks
import com.talnemex.libhud.HudController
import com.talnemex.utils.lifecycle.ActivityLifecycleRegistrar
import com.talnemex.utils.lifecycle.CurrentActivityTracker
import kotlin.reflect.KClass
import rx.Observable
import rx.subjects.BehaviorSubject

object MediaControllerManager {
    /**
     * Matched against the exact runtime class of each activity, so a subclass of a listed activity
     * is not treated as registered.
     */
    private val activityClasses = hashSetOf<KClass<out Activity>>()
    /**
     * These subjects start with no value, so combineLatest in observePlaybackInfo emits nothing
     * until each of the three has received at least one value, null included.
     */
    private val playbackStateSubject: BehaviorSubject<PlaybackStateCompat?> = BehaviorSubject.create()
    private val metadataSubject: BehaviorSubject<MediaMetadataCompat?> = BehaviorSubject.create()
    private val extrasSubject: BehaviorSubject<Bundle?> = BehaviorSubject.create()

    private var controller: MediaPlaybackController? = null

    private val lifecycleCallback = object : SimpleActivityLifecycleCallbacks() {
        override fun onActivityResumed(activity: Activity) {
            initMediaController(activity)
        }

        // Pushing null into the subjects makes observePlaybackInfo emit null, but only when the
        // paused activity is registered. The controller reference is dropped for any paused
        // activity.
        override fun onActivityPaused(activity: Activity) {
            resetPlaybackInfo(null)
            controller?.let {
                if (isRegisteredActivity(activity)) {
                    it.unregister()
                    playbackStateSubject.onNext(null)
                    metadataSubject.onNext(null)
                    extrasSubject.onNext(null)
                }
                controller = null
            }
        }
    }

    fun init(application: Application, activityClasses: Set<KClass<out Activity>>) {
        ActivityLifecycleRegistrar.registerCallbacks(application, lifecycleCallback)
        this.activityClasses.addAll(activityClasses)
    }

    /**
     * Emits only when both state and metadata are present; for example, state set but metadata
     * null after a pause yields null. Extras may be null and are passed through.
     */
    fun observePlaybackInfo(): Observable<PlaybackInfo?> = Observable.combineLatest(
            playbackStateSubject,
            metadataSubject,
            extrasSubject,
            { state, metadata, extras -> if (state != null && metadata != null) PlaybackInfo(state, metadata, extras) else null })

    fun skipToQueueItem(id: Int) {
        controller?.skip(id)
    }

    fun seekTo(mediaId: Long) {
        controller?.seekTo(mediaId)
    }

    fun play() {
        controller?.play()
    }

    fun pause() {
        controller?.pause()
    }

    fun stop() {
        controller?.stop()
    }

    /**
     * Checks only that a controller exists, then sends the command through the media controller
     * attached to the current activity.
     */
    fun skipToNext() {
        controller?.let {
            CurrentActivityTracker.getCurrentActivity()?.let { activity ->
                MediaControllerCompat.getMediaController(activity)?.transportControls?.skipToNext()
            }
        }
    }

    /**
     * Rebuilds the controller for the current activity and then asks it to reload from the
     * session.
     */
    fun refresh() {
        val activity = CurrentActivityTracker.getCurrentActivity()
        initMediaController(activity)
        controller?.refreshFromSession()
    }

    private fun resetPlaybackInfo(info: PlaybackInfo?) {
    }

    private fun attachSessionToken(activity: Activity, token: MediaSessionCompat.Token?) {
        if (token != null) {
            MediaControllerCompat.setMediaController(activity, MediaControllerCompat(activity, token))
        }
    }

    /**
     * Does nothing without a token, so the previous controller stays in place. Otherwise the old
     * controller is unregistered before the new one is attached, which keeps one set of callbacks
     * writing to the subjects.
     */
    private fun initMediaController(activity: Activity) {
        if (isRegisteredActivity(activity)) {
            HudController.getMediaSessionToken()?.let {
                controller?.unregister()
                attachSessionToken(activity, it)
                controller = MediaPlaybackController(MediaControllerCompat.getMediaController(activity), this::updatePlaybackState, this::updateMetadata, this::updateExtras)
                        .also { newController -> newController.register() }
            }
        }
    }

    private fun isRegisteredActivity(activity: Activity?) = activity != null && activityClasses.contains(activity::class)

    private fun updateExtras(extras: Bundle?) = extrasSubject.onNext(extras)

    private fun updateMetadata(metadata: MediaMetadataCompat) = metadataSubject.onNext(metadata)

    private fun updatePlaybackState(state: PlaybackStateCompat) = playbackStateSubject.onNext(state)

    data class PlaybackInfo(
            val state: PlaybackStateCompat,
            val metadata: MediaMetadataCompat,
            val extras: Bundle?
    )
}

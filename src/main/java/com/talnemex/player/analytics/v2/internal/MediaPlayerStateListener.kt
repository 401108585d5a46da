/*
 * Turns player callbacks into a stream of coarse playback states. Each callback pushes one
 * PlayerState into a BehaviorSubject, which starts at IDLE and replays the latest state to every
 * new subscriber. Stop, error, attach, release, completion and idle all collapse to IDLE, and
 * preparing maps to INITIALIZATION. Buffering is read from info codes.
 */
package com.talnemex.player.analytics.v2.internal

import app.player.events2.EmptyPlayerListener
import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer
import rx.subjects.BehaviorSubject

class MediaPlayerStateListener : EmptyPlayerListener() {
    val stateSubject: BehaviorSubject<PlayerState> = BehaviorSubject.create(PlayerState.IDLE)

    override fun onStopped() {
        stateSubject.onNext(PlayerState.IDLE)
    }

    override fun onStarted() {
        stateSubject.onNext(PlayerState.PLAYING)
    }

    override fun onPaused() {
        stateSubject.onNext(PlayerState.PAUSED)
    }

    override fun onError(what: Int, extra: Int) {
        stateSubject.onNext(PlayerState.IDLE)
    }

    override fun onPlayerAttached(mediaPlayer: IMediaPlayer?) {
        stateSubject.onNext(PlayerState.IDLE)
    }

    override fun onReleased() {
        stateSubject.onNext(PlayerState.IDLE)
    }

    override fun onPlaybackCompleted() {
        stateSubject.onNext(PlayerState.IDLE)
    }

    override fun onInfo(what: Int, extra: Int) {
        // Any other info code leaves the current state unchanged.
        when (what) {
            // buffering started
            701 -> stateSubject.onNext(PlayerState.BUFFERING)
            // buffering ended
            702 -> stateSubject.onNext(PlayerState.PLAYING)
        }
    }

    override fun onPreparing() {
        stateSubject.onNext(PlayerState.INITIALIZATION)
    }

    override fun onIdle() {
        stateSubject.onNext(PlayerState.IDLE)
    }

    enum class PlayerState { IDLE, INITIALIZATION, PLAYING, PAUSED, BUFFERING }
}

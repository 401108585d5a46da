/*
 * Turns button, touchwheel, seek and cancel events into seeks on a player, pausing playback while
 * a rewind session is open and resuming it when the session ends. Three coroutines collect the
 * flows: button events drive the logic, while progress and status are only cached so that a
 * session can start from the latest position. Each event first cancels any pending rewind job,
 * then is handled according to the current session mode. Clicks and long presses run as delayed
 * jobs through startRewindJob, and completeRewind closes the session.
 */
package com.talnemex.coroutineplayer.rewind

import com.talnemex.eventbasedplayer.state.PlaybackStatus
import com.talnemex.eventbasedplayer.state.Progress
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.utils.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class RewindEventsBinder(
    private val pause: () -> Unit,
    private val play: () -> Unit,
    private val seekTo: (position: Int) -> Unit,
    private val onStatusChanged: Flow<PlaybackStatus>,
    private val onProgressChanged: Flow<Progress>,
    private val onButtonEvent: Flow<ButtonEvent>,
    private val smoothHelper: RewindCalculator,
    private val stepHelper: RewindStepper,
    private val scope: CoroutineScope,
) {
    /**
     * Session state: startPosition is replaced after every seek, so later steps continue from the
     * last target. reverseDirection is set for timeshift progress, where directions are flipped
     * before a target is calculated.
     */
    private data class RewindInfo(
        val startPosition: Int,
        val duration: Int,
        val reverseDirection: Boolean,
        val mode: Mode,
    )

    private enum class Mode {
        TOUCHWHEEL,
        CLICKS,
        LONG_PRESS,
        SEEK,
    }

    sealed class ButtonEvent {
        data class Button(
            val touchwheel: Boolean,
            val direction: RewindDirection,
            val action: ButtonAction
        ) : ButtonEvent()

        data class Seek(val targetPositionMs: Int) : ButtonEvent()
        object Cancel : ButtonEvent()
    }

    enum class ButtonAction { PRESSED, RELEASED }

    /**
     * Set only when beginRewind paused a playing player; completeRewind clears it after calling
     * play.
     */
    private var resumeAfterRewind = false
    private var rewindJob: Job? = null
    private var rewindInfo: RewindInfo? = null
    private var completeJob: Job? = null
    private var lastProgress: Progress? = null
    private var playbackStatus: PlaybackStatus? = null

    init {
        scope.launch {
            onButtonEvent.collect { buttonEvent ->
                rewindJob?.cancel()
                rewindJob = null
                // Snapshot taken before handling, so handleButtonRewind dispatches on the mode in
                // effect when the event arrived.
                val lastRewindInfo = rewindInfo
                Log.debugLazy(this@RewindEventsBinder) { "rewind button event $buttonEvent while info is $lastRewindInfo" }
                when (buttonEvent) {
                    is ButtonEvent.Button -> handleButtonRewind(lastRewindInfo, buttonEvent)
                    is ButtonEvent.Seek -> {
                        // A seek opens a session if none exists and then jumps straight to the
                        // target.
                        beginRewind(Mode.SEEK)
                        seekInternal(buttonEvent.targetPositionMs, Mode.SEEK)
                    }
                    ButtonEvent.Cancel -> completeRewind()
                }
            }
        }

        scope.launch {
            onProgressChanged.collect {
                lastProgress = it
            }
        }

        scope.launch {
            onStatusChanged.collect {
                playbackStatus = it
            }
        }
    }

    private fun cancelCompleteJob() {
        completeJob?.cancel()
        completeJob = null
    }

    private fun completeRewind() {
        cancelCompleteJob()

        rewindJob?.cancel()
        rewindJob = null

        // The 100 ms wait lets a following seek or begin call cancel this job through
        // cancelCompleteJob. In that case the player stays paused and rewindInfo survives, so the
        // session continues.
        completeJob = scope.launch {
            if (resumeAfterRewind) {
                delay(100L)

                if (resumeAfterRewind) {
                    play()
                    resumeAfterRewind = false
                }
            }

            rewindInfo = null
        }
    }

    private fun createRewindInfo(
        progress: Progress?,
        mode: Mode,
    ): RewindInfo? {
        // Null progress or any other Progress type gives null, and then later steps and seeks do
        // nothing.
        return when (progress) {
            is Progress.Vod -> RewindInfo(progress.positionMs, progress.durationMs, false, mode)
            is Progress.Timeshift -> RewindInfo(progress.offset, progress.maxOffset, true, mode)
            else -> null
        }
    }

    private fun rewindStep(
        direction: RewindDirection,
        mode: Mode,
    ) {
        // Steps are taken from the session's current start, which the resulting seek then
        // replaces.
        rewindInfo?.let { info ->
            val target =
                stepHelper.calculateSteppedPosition(
                    info.startPosition,
                    info.duration,
                    direction.effectiveDirection(info)
                )
            Log.debug(this, "start= ${info.startPosition}, target=$target")
            seekInternal(target, mode)
        }
    }

    private fun seekInternal(
        position: Int,
        mode: Mode,
    ) {
        cancelCompleteJob()

        // Seeks only while a session exists, and records the target as the new start.
        rewindInfo?.let {
            seekTo(position)
            rewindInfo = it.copy(startPosition = position, mode = mode)
        } ?: run {
            rewindInfo = null
        }
    }

    /**
     * For example, FORWARD with reverseDirection true becomes BACKWARD, and without it stays
     * FORWARD.
     */
    private fun RewindDirection.effectiveDirection(info: RewindInfo): RewindDirection =
        if (info.reverseDirection) {
            if (this == RewindDirection.FORWARD) RewindDirection.BACKWARD else RewindDirection.FORWARD
        } else {
            this
        }

    private fun beginRewind(mode: Mode) {
        cancelCompleteJob()

        // A session is created once and reused by later calls. The player is paused only if it was
        // playing.
        if (rewindInfo == null) {
            rewindInfo = createRewindInfo(lastProgress, mode)

            if (rewindInfo != null && playbackStatus == PlaybackStatus.PLAYING) {
                resumeAfterRewind = true
                pause()
            }
        }
    }

    /**
     * The completion handler clears rewindJob only if it still holds this job, so a finished,
     * replaced job cannot erase a newer one.
     */
    private suspend fun startRewindJob(delayMs: Long, task: suspend () -> Unit) {
        val job = scope.launch {
            delay(delayMs)
            task()
        }
        job.invokeOnCompletion {
            if (rewindJob == job) {
                rewindJob = null
            }
        }
        rewindJob?.cancel()
        rewindJob = job
    }

    private suspend fun handleButtonRewind(rewindInfo: RewindInfo?, event: ButtonEvent.Button) {
        // In a touchwheel session each release steps once, and any non-touchwheel event ends the
        // session. In a long-press session a release ends it, because the collector has already
        // cancelled the loop.
        when (rewindInfo?.mode) {
            Mode.TOUCHWHEEL -> {
                if (event.action == ButtonAction.RELEASED)
                    rewindStep(event.direction, Mode.TOUCHWHEEL)
                if (!event.touchwheel) {
                    completeRewind()
                }
            }

            Mode.LONG_PRESS -> {
                if (event.action == ButtonAction.RELEASED) {
                    completeRewind()
                }
            }

            // A press schedules a long press after 300 ms. A release before then cancels it and
            // makes one click step. Completion is then scheduled 300 ms later, and the next click
            // cancels it, so rapid clicks add up within one session.
            null, Mode.CLICKS, Mode.SEEK -> when {
                event.touchwheel -> {
                    beginRewind(Mode.TOUCHWHEEL)
                    if (event.action == ButtonAction.RELEASED)
                        rewindStep(event.direction, Mode.TOUCHWHEEL)
                }

                event.action == ButtonAction.PRESSED -> startHandlingLongClick(event.direction)
                event.action == ButtonAction.RELEASED -> {
                    beginRewind(Mode.CLICKS)
                    rewindStep(event.direction, Mode.CLICKS)
                    startRewindJob(300L) { completeRewind() }
                }

                else -> completeRewind()
            }
        }
    }

    /**
     * The loop captures the session as it was before the first seek, so every target is computed
     * from that fixed start. elapsedTime counts iterations of about 50 ms each, not milliseconds.
     * The loop runs until the next event cancels the job.
     */
    private suspend fun startHandlingLongClick(direction: RewindDirection) {
        startRewindJob(300L) {
            beginRewind(Mode.LONG_PRESS)
            rewindInfo?.let {
                var elapsedTime = 0
                while (true) {
                    val targetPosition = smoothHelper.calculateTargetPosition(
                        it.startPosition,
                        it.duration,
                        elapsedTime++,
                        direction.effectiveDirection(it)
                    )
                    seekInternal(targetPosition, Mode.LONG_PRESS)
                    delay(50L)
                }
            }
        }
    }
}

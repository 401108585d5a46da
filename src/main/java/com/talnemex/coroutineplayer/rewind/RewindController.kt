/*
 * Turns direction presses and releases, seek requests and rewind ends into ButtonEvent values
 * queued in order on an unbounded channel. blockAndBindToPlayerMethods hands that channel's flow
 * to RewindEventsBinder, along with the player callbacks, calculator and stepper. Events sent
 * before binding wait in the queue.
 */
package com.talnemex.coroutineplayer.rewind

import com.talnemex.coroutineplayer.rewind.RewindEventsBinder.ButtonAction
import com.talnemex.coroutineplayer.rewind.RewindEventsBinder.ButtonEvent
import com.talnemex.eventbasedplayer.state.PlaybackStatus
import com.talnemex.eventbasedplayer.state.Progress
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.utils.Log
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow

class RewindController(stepMode: RewindStepper.StepMode) {
    private val calculator = RewindCalculator()
    private val stepper = RewindStepper(stepMode)
    /**
     * Unlimited capacity: offer never suspends, and every event is queued in the order sent.
     */
    private val eventChannel = Channel<ButtonEvent>(Channel.UNLIMITED)
    /**
     * Holds the last event of any kind, so repeating the same press with nothing in between
     * (FORWARD, FORWARD) sends only one event.
     */
    private var lastEvent: ButtonEvent? = null
    /**
     * Stays null until the first accepted press, so a release before any press sends nothing.
     */
    private var pendingPress: ButtonEvent.Button? = null
    /**
     * Copied into the touchwheel flag of each press event.
     */
    private var seekAllowed: Boolean = false

    suspend fun blockAndBindToPlayerMethods(
        pause: () -> Unit,
        play: () -> Unit,
        seekTo: (Int) -> Unit,
        onStatusChanged: Flow<PlaybackStatus>,
        onProgressChanged: Flow<Progress>
    ) {
        // coroutineScope suspends the caller until every coroutine launched on the scope passed as
        // this has finished; a failure in one cancels the others.
        coroutineScope {
            RewindEventsBinder(
                pause,
                play,
                seekTo,
                onStatusChanged,
                onProgressChanged,
                eventChannel.consumeAsFlow(),
                calculator,
                stepper,
                this
            )
        }
    }

    private fun sendEvent(event: ButtonEvent) {
        lastEvent = event
        eventChannel.offer(event)
    }

    fun onDirectionPressed(direction: RewindDirection) {
        Log.debug(this, "onDirectionPressed $direction")
        val event = ButtonEvent.Button(
            touchwheel = seekAllowed,
            direction = direction,
            action = ButtonAction.PRESSED
        )
        if (event != lastEvent) {
            pendingPress = event
            sendEvent(event)
        }
    }

    fun onDirectionReleased() {
        Log.debug(this, "onDirectionReleased $pendingPress")
        pendingPress?.let {
            sendEvent(it.copy(action = ButtonAction.RELEASED))
        }
    }

    fun onSeekTo(position: Int) {
        sendEvent(ButtonEvent.Seek(position))
    }

    fun onRewindEnded() {
        sendEvent(ButtonEvent.Cancel)
    }

    /**
     * Seek is queued before Cancel, so the consumer sees the final position before the end.
     */
    fun onSeekAndEnd(position: Int) {
        sendEvent(ButtonEvent.Seek(position))
        sendEvent(ButtonEvent.Cancel)
    }
}

/*
 * Keeps only the latest value passed to accept and hands it, and later updates, to every collector
 * of asFlow, since the conflated channel drops older values.
 */
package app.player.events

import com.talnemex.eventbasedplayer.ValueListener
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

class ChannelEventSource<T>() : ValueListener<T> {
    constructor(value: T) : this() {
        accept(value)
    }

    private val channel = ConflatedBroadcastChannel<T>()

    override fun accept(value: T) {
        channel.offer(value)
    }

    fun asFlow(): Flow<T> = channel.asFlow()
}

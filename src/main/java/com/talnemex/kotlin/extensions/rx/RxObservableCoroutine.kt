package com.talnemex.kotlin.extensions.rx

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import rx.Emitter

/**
 * Runs a producer block for an RxJava 1 emitter. Sent elements pass through an unbounded buffer
 * to the emitter in order; closing the channel, or the end of the coroutine, completes the
 * emitter, and a failure or close cause is passed to onError.
 */
@OptIn(InternalCoroutinesApi::class)
class RxObservableCoroutine<T>(
    parentContext: CoroutineContext,
    private val emitter: Emitter<T>,
    private val buffer: Channel<T> = Channel(Channel.UNLIMITED)
) : AbstractCoroutine<Unit>(parentContext, true, true), ProducerScope<T>, SendChannel<T> by buffer {

    override val channel: SendChannel<T>
        get() = this

    init {
        GlobalScope.launch(Dispatchers.Unconfined) {
            try {
                for (element in buffer) {
                    emitter.onNext(element)
                }
                emitter.onCompleted()
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }

    override fun onCompleted(value: Unit) {
        buffer.close()
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        buffer.close(cause)
    }
}

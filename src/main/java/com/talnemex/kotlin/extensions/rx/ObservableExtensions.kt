/*
 * Bridges suspend producer blocks to RxJava 1 Observables. Each subscription combines the scope's
 * context with the caller's context, starts a fresh coroutine around that subscriber's emitter,
 * and ties the emitter's cancellation to cancelling the coroutine. A Job in the caller's context
 * is refused before anything is built, and isFatal classifies throwables with RxJava's fatal
 * check.
 */
package com.talnemex.kotlin.extensions.rx

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.newCoroutineContext
import rx.Emitter
import rx.Observable
import rx.exceptions.Exceptions

val Throwable.isFatal: Boolean
    get() = try {
        // throwIfFatal throws only for errors RxJava treats as fatal, so reaching false means
        // non-fatal.
        Exceptions.throwIfFatal(this)
        false
    } catch (e: Throwable) {
        true
    }

fun <T> toObservable(
    scope: CoroutineScope = GlobalScope,
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend ProducerScope<T>.() -> Unit
): Observable<T> {
    // Any Job element fails this check with IllegalArgumentException before the Observable is
    // created.
    require(context[Job] == null) { "Observable context cannot contain job in it.Its lifecycle should be managed via Disposable handle. Had $context" }
    return createObservable(scope, context, block)
}

fun <T> CoroutineScope.rxObservable(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend ProducerScope<T>.() -> Unit
): Observable<T> = toObservable(this, context, block)

/**
 * The block runs once per subscriber, and values emitted ahead of downstream requests are buffered
 * under BUFFER mode.
 */
private fun <T> createObservable(
    scope: CoroutineScope,
    context: CoroutineContext,
    block: suspend ProducerScope<T>.() -> Unit
): Observable<T> = Observable.create({ emitter ->
    val newContext = scope.newCoroutineContext(context)
    val coroutine = RxObservableCoroutine<T>(newContext, emitter)
    // The cancellation is registered before start, so unsubscribing at any point cancels the
    // coroutine.
    emitter.setCancellation(JobCancellable(coroutine))
    coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
}, Emitter.BackpressureMode.BUFFER)

/*
 * Bridges RxJava 1 Observable, Single and Completable to coroutines and flows, and adds error,
 * retry and subscribe helpers. await and toFlow subscribe to a source and unsubscribe when the
 * coroutine is cancelled or the flow closes, while flowAsObservable runs a flow into a channel.
 * Both retry helpers count failures in a variable created inside retryWhen. The subscribeBy
 * overloads log errors through TvLogger unless given a handler.
 */
package com.talnemex.kotlin.extensions.rx

import com.talnemex.utils.TvLogger
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import rx.Completable
import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Suspends until the Single succeeds, returning its value, or fails, rethrowing its error in the
 * caller.
 */
suspend fun <T> Single<T>.await(): T = suspendCancellableCoroutine { continuation ->
    val subscription = subscribeBy(onError = {
        TvLogger.logError(this, "Exception into await: $it")
        continuation.resumeWithException(it)
    }, onSuccess = { continuation.resume(it) })
    // Cancelling the waiting coroutine unsubscribes, so the Single's work is not left running with
    // no receiver.
    continuation.invokeOnCancellation {
        if (!subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }
}

/**
 * Throwing inside map turns a matching item into onError, which ends the stream.
 */
fun <T : Any> Observable<T>.errorWhen(
        condition: (T) -> Boolean
): Observable<T> =
        map { if (condition(it)) throw RuntimeException() else it }

fun <T : Any> Single<T>.errorWhen(
        condition: (T) -> Boolean
): Single<T> =
        map { if (condition(it)) throw RuntimeException() else it }

/**
 * The unchecked cast is reached only for items that passed the null check.
 */
fun <T> Observable<T?>.filterNotNull() = filter { it != null }.map { it as T }

fun <T> flowAsObservable(
        scope: CoroutineScope = GlobalScope,
        block: suspend () -> Flow<T>
): Observable<T> = scope.rxObservable {
    // Normal completion closes the channel; a caught error closes it with that cause. offer does
    // not suspend, so a value is dropped when the channel has no room.
    block()
            .onCompletion { if (it == null) channel.close() }
            .onEach { channel.offer(it) }
            .catch { channel.close(it) }
            .collect()
}

// The shared task is subscribed separately, so it keeps running after the returned completable is unsubscribed.
fun Completable.keepAliveWhenUnsubscribed(): Completable {
    // share lets the completable and the background subscriber use one upstream subscription.
    val task = toObservable<Any>().share()
    return task.toCompletable()
            .doOnSubscribe {
                // Without onErrorReturn, an error would reach a subscribe() that has no error
                // handler.
                task.onErrorReturn { Any() }
                        .subscribe()
            }
}

fun <T> Observable<T>.retryDelayedOrWhenCondition(
        maxRetries: Int,
        delayMs: Int,
        retryCondition: () -> Boolean
): Observable<T> {
    return retryWhen { errors ->
        var i = 0
        // With maxRetries 3, errors one and two retry after delayMs; the third and later fail only
        // if retryCondition() is false.
        errors.flatMap { error ->
            if (++i >= maxRetries && !retryCondition()) {
                Observable.error(error)
            } else {
                Observable.timer(delayMs.toLong(), TimeUnit.MILLISECONDS)
            }
        }
    }
}

fun <T> Single<T>.retryDelayedWhenCondition(
        maxRetries: Int,
        delayMs: Int,
        retryCondition: (Throwable) -> Boolean
): Single<T> {
    return retryWhen { errors ->
        var i = 0
        // With maxRetries 3, the first two errors matching retryCondition retry; the third fails.
        // A non-matching error fails at once.
        errors.flatMap { error ->
            if (retryCondition(error) && ++i < maxRetries) {
                Observable.timer(delayMs.toLong(), TimeUnit.MILLISECONDS)
            } else {
                Observable.error(error)
            }
        }
    }
}

fun <T> Observable<T>.subscribeAsyncOnMain(
        onError: (Throwable) -> Unit = {
            TvLogger.logErrorThrowable(this, it)
        },
        onNext: (T) -> Unit
) = run {
    // Work runs on the io scheduler and results arrive on the Android main thread; the
    // Subscription is returned for cancelling.
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ onNext(it) }, { onError(it) })
}

fun Completable.subscribeBy(
        onError: (Throwable) -> Unit = {
            TvLogger.logError(this, "Completable.subscribeBy: $it")
        },
        onComplete: () -> Unit = {}
) = subscribe(onComplete, onError)

fun <T> Observable<T>.subscribeBy(
        onError: (Throwable) -> Unit = {
            TvLogger.logError(this, "Observable.subscribeBy: $it")
        },
        onNext: (T) -> Unit
) = subscribe(onNext, onError)

fun <T> Single<T>.subscribeBy(
        onError: (Throwable) -> Unit = {
            TvLogger.logError(this, "Single.subscribeBy: $it")
        },
        onSuccess: (T) -> Unit
) = subscribe(onSuccess, onError)

fun <T> Observable<T>.toFlow(): Flow<T> = channelFlow {
    // offer does not suspend, so a value is dropped if the channel is full.
    val subscription = subscribe({ offer(it) }, { close(it) }, { close() })
    // The flow stays open until the observable ends or the collector stops, then the subscription is released.
    awaitClose {
        if (!subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }
}

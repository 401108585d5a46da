/*
 * Extension functions that turn use cases and raw Rx streams into Tasks. Use-case variants pass
 * the given params, or a new UseCaseHelpers when none are needed, and use the use case itself as
 * the task key. Raw stream variants take an optional key instead.
 */
package com.talnemex.mvp.tasks

import com.talnemex.mvp.usecase.CompletableUseCase
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import rx.Completable
import rx.Observable
import rx.Single

/**
 * The use case's execute runs here, when toTask is called, not when the task itself executes.
 */
fun <Params> CompletableUseCase<in Params>.toTask(
        params: Params,
        onError: (Throwable) -> Unit = {},
        onSuccess: () -> Unit = {}
): Task = RxTask(this, execute(params), onSuccess, onError)

/**
 * Two tasks built from the same use case instance share one key, because the key is that instance.
 */
fun CompletableUseCase<in UseCaseHelpers>.toTask(
        onError: (Throwable) -> Unit = {},
        onSuccess: () -> Unit = {}
): Task = RxTask(this, execute(UseCaseHelpers()), onSuccess, onError)

fun <Result, Params> ObservableUseCase<Result, in Params>.toTask(
        params: Params,
        onError: (Throwable) -> Unit = {},
        onSuccess: (Result) -> Unit = {}
): Task = RxSingleTask(this, execute(params), onSuccess, onError)

fun <Result> ObservableUseCase<Result, in UseCaseHelpers>.toTask(
        onError: (Throwable) -> Unit = {},
        onSuccess: (Result) -> Unit = {}
): Task = RxSingleTask(this, execute(UseCaseHelpers()), onSuccess, onError)

fun <Result, Params> SingleUseCase<Result, in Params>.toTask(
        params: Params,
        onError: (Throwable) -> Unit = {},
        onSuccess: (Result) -> Unit = {}
): Task = RxObservableTask(this, execute(params), onSuccess, onError)

fun <Result> SingleUseCase<Result, in UseCaseHelpers>.toTask(
        onError: (Throwable) -> Unit = {},
        onSuccess: (Result) -> Unit = {}
): Task = RxObservableTask(this, execute(UseCaseHelpers()), onSuccess, onError)

/**
 * The default key is a fresh Any(), which equals only itself, so each task gets a distinct key
 * unless one is passed.
 */
fun Completable.toTask(
        onError: (Throwable) -> Unit = {},
        onSuccess: () -> Unit = {},
        key: Any = Any()
): Task = RxTask(key, this, onSuccess, onError)

fun <T> Observable<T>.toTask(
        onError: (Throwable) -> Unit = {},
        onNext: (T) -> Unit = {},
        key: Any = Any()
): Task = RxObservableTask(key, this, onNext, onError)

fun <T> Single<T>.toTask(
        onError: (Throwable) -> Unit = {},
        onSuccess: (T) -> Unit = {},
        key: Any = Any()
): Task = RxSingleTask(key, this, onSuccess, onError)

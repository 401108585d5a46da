/*
 * Wraps a task as a lazy Single that runs it once per subscription.
 */
package com.talnemex.kotlin.extensions.rx

import rx.Single

object SingleExtensions {
    fun <T> toSingle(task: () -> T): Single<T> =
        Single.create(SingleCreator(task))
}

/*
 * Wraps a lambda as a lazy Completable that runs it again on each subscription.
 */
package com.talnemex.kotlin.extensions.rx

import rx.Completable

object CompletableExtensions {
    fun toCompletable(creator: () -> Unit): Completable =
        Completable.create(CompletableCreator(creator))
}

/*
 * Signals download refresh requests as Unit events through a PublishSubject; only subscribers
 * attached at emission time receive each one.
 */
package com.talnemex.smartphone.features.downloads

import rx.subjects.PublishSubject

object DownloadRefreshBus {
    private val subject = PublishSubject.create<Unit>()
    fun observeRefresh(): rx.Observable<Unit> = subject

    fun refresh() {
        subject.onNext(Unit)
    }
}

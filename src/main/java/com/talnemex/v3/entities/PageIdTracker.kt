/*
 * Keeps the last page id and broadcasts changes. Each subscriber first gets the last id, which may
 * be null, and then later ids.
 */
package com.talnemex.v3.entities

import rx.Observable
import rx.subjects.PublishSubject

object PageIdTracker {
    private var lastPageId: String? = null
    private val observePageIds = PublishSubject.create<String>()

    fun observePageIdChanges(): Observable<String> =
        observePageIds.startWith(lastPageId)

    fun setPageId(pageId: String?) {
        lastPageId = pageId
        observePageIds.onNext(pageId)
    }
}

/*
 * publishUpdate sends a bare signal to current observeUpdates subscribers; late subscribers get
 * nothing earlier.
 */
package com.talnemex.v3.entities.utils

import rx.Observable
import rx.subjects.PublishSubject

object UpdatesBus {
    private val subject = PublishSubject.create<Any>()
    fun publishUpdate() {
        subject.onNext(Any())
    }

    fun observeUpdates(): Observable<Any> = subject
}

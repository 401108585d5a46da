/*
 * notifyChanged emits a fresh bare signal object on a private PublishSubject.
 */
package com.talnemex.v3.entities.utils

import rx.subjects.PublishSubject

object UserChangeNotifier {
    private val subject = PublishSubject.create<Any>()

    fun notifyChanged() {
        subject.onNext(Any())
    }
}

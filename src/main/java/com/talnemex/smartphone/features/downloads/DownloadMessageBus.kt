/*
 * Broadcasts download-related text messages to current subscribers through an RxJava
 * PublishSubject; late subscribers miss earlier messages.
 */
package com.talnemex.smartphone.features.downloads

import rx.subjects.PublishSubject

object DownloadMessageBus {
    private val subject = PublishSubject.create<String>()
    fun observeMessages(): rx.Observable<String> = subject

    fun publish(message: String) {
        subject.onNext(message)
    }
}

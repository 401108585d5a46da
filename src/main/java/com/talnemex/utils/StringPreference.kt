package com.talnemex.utils

import app.res.prefs.base.BaseStringPreference
import rx.Observable
import rx.subjects.BehaviorSubject

class StringPreference(preferenceKey: String) : BaseStringPreference(preferenceKey) {
    /**
     * Seeded with the current value so subscribers get it immediately.
     */
    private val subject = BehaviorSubject.create(value)

    override fun onValueChanged() {
        super.onValueChanged()
        subject.onNext(value)
    }

    /**
     * Equal consecutive values are emitted once.
     */
    fun observeChanges(): Observable<String> = subject.asObservable().distinctUntilChanged()
}

package com.talnemex.utils

import app.res.prefs.base.BaseBooleanPreference
import rx.Observable
import rx.subjects.BehaviorSubject

open class BooleanPreference(preferenceKey: String, defaultValue: Boolean = false) :
    BaseBooleanPreference(preferenceKey, defaultValue, null) {

    /**
     * Seeded with the value at construction so a new subscriber gets the current value at once.
     */
    private val subject = BehaviorSubject.create(value)

    override fun onValueChanged() {
        super.onValueChanged()
        subject.onNext(value)
    }

    /**
     * Repeated writes of the same value are not re-emitted.
     */
    fun observeChanges(): Observable<Boolean> = subject.asObservable().distinctUntilChanged()
}

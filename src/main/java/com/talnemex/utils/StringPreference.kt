/*
 * A string preference that can also be observed: a BehaviorSubject seeded with the initial value
 * is pushed each change after the base class has handled it.
 */
package com.talnemex.utils

import app.res.prefs.base.BaseStringPreference
import core.storage.preferences.model.BasePreference.OnChangeListener
import rx.Observable
import rx.subjects.BehaviorSubject

open class StringPreference @JvmOverloads constructor(
    preferenceKey: String,
    defaultValue: String = "",
    listener: OnChangeListener? = null
) : BaseStringPreference(preferenceKey, defaultValue, listener) {
    private val subject = BehaviorSubject.create(value)

    override fun onValueChanged() {
        super.onValueChanged()
        subject.onNext(value)
    }

    /**
     * Subscribers get the current value at once, and distinctUntilChanged drops consecutive
     * repeats.
     */
    fun observeChanges(): Observable<String> = subject.asObservable().distinctUntilChanged()
}

/*
 * A boolean preference that can also be observed: a BehaviorSubject seeded with the value at
 * construction receives each change after the base class has handled it.
 */
package com.talnemex.utils

import app.res.prefs.base.BaseBooleanPreference
import core.storage.preferences.model.BasePreference.OnChangeListener
import rx.Observable
import rx.subjects.BehaviorSubject

open class BooleanPreference @JvmOverloads constructor(
    key: String,
    default: Boolean = false,
    listener: OnChangeListener? = null
) : BaseBooleanPreference(key, default, listener) {

    constructor(key: String, listener: OnChangeListener?) : this(key, false, listener)

    private val subject = BehaviorSubject.create(value)

    override fun onValueChanged() {
        super.onValueChanged()
        subject.onNext(value)
    }

    /**
     * New subscribers get the current value first, and distinctUntilChanged drops consecutive
     * repeats.
     */
    fun observeChanges(): Observable<Boolean> = subject.asObservable().distinctUntilChanged()
}

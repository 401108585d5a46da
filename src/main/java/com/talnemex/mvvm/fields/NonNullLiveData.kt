/*
 * A DistinctLiveData limited to non-null types, whose getValue asserts that the value is non-null.
 * Most overrides only forward to the superclass and narrow the signatures to T. observeTyped
 * accepts a FieldObserver in place of a plain Observer.
 */
package com.talnemex.mvvm.fields

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

class NonNullLiveData<T : Any> internal constructor(value: T, distinct: Boolean) : DistinctLiveData<T>(value, distinct) {
    override fun getValue(): T {
        // The !! throws NullPointerException if the stored value is ever null.
        return super.getValue()!!
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(observer)
    }

    override fun postValue(value: T) {
        super.postValue(value)
    }

    override fun removeObserver(observer: Observer<in T>) {
        super.removeObserver(observer)
    }

    override fun setValue(value: T) {
        super.setValue(value)
    }

    fun observeTyped(owner: LifecycleOwner, observer: FieldObserver<in T>) {
        super.observe(owner, observer)
    }

}

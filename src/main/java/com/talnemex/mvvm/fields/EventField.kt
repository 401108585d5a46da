package com.talnemex.mvvm.fields

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.talnemex.libcommonutils.MainThreadUtils

/**
 * One-shot events: a posted value is handed to the observers once, on the main thread; an
 * observer that attaches later does not get it again.
 */
class EventField<T : Any> : LiveData<T>() {
    private var pending = false
    private var version = 0

    fun post(value: T) = MainThreadUtils.runOnMainThread(Runnable {
        pending = true
        version++
        setValue(value)
    })

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        var seen = version
        super.observe(owner, Observer {
            if (pending && seen != version) {
                seen = version
                observer.onChanged(it)
            }
        })
    }
}

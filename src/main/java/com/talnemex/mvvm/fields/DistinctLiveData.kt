/*
 * A MutableLiveData that, when distinct is true, ignores writes equal to the current value.
 * postValue routes the write through MainThreadUtils to setValue on the main thread.
 */
package com.talnemex.mvvm.fields

import androidx.lifecycle.MutableLiveData
import com.talnemex.libcommonutils.MainThreadUtils

abstract class DistinctLiveData<T> internal constructor(value: T, private val distinct: Boolean) : MutableLiveData<T>(value) {

    override fun postValue(value: T) {
        MainThreadUtils.runOnMainThread(Runnable { setValue(value) })
    }

    override fun setValue(value: T) {
        if (!distinct || value != super.getValue()) {
            super.setValue(value)
        }
    }
}

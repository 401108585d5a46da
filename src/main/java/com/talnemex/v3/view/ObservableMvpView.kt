/*
 * Base MVP view usable as a data-binding Observable, with callback registration delegated to a
 * private BaseObservable. loadingState is true only between onAttach and onDetach. The host
 * Activity is read from ViewContext on each access and may be null.
 */
package com.talnemex.v3.view

import android.app.Activity
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import com.talnemex.mvp.MvpView

open class ObservableMvpView<TPresenter : Any>(
    private val viewContext: ViewContext
) : MvpView<TPresenter>(), Observable {

    private val propertyCallbacks = BaseObservable()

    val loadingState = ObservableBoolean(false)

    val activity: Activity?
        get() = viewContext.activity

    override fun onAttach() {
        super.onAttach()
        loadingState.set(true)
    }

    override fun onDetach() {
        super.onDetach()
        loadingState.set(false)
    }

    fun getString(@StringRes res: Int): String = resources.getString(res)

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        propertyCallbacks.addOnPropertyChangedCallback(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        propertyCallbacks.removeOnPropertyChangedCallback(callback)
    }
}

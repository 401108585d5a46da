package com.talnemex.v3.view

import android.app.Activity
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import com.talnemex.mvp.MvpView

open class ObservableMvpView<TPresenter>(
    private val viewContext: ViewContext
) : MvpView<TPresenter>(), Observable {

    /**
     * Property callback registration is delegated to this plain BaseObservable, so the view needs
     * no base class of its own for it.
     */
    private val propertyCallbacks = BaseObservable()

    val loadingState = ObservableBoolean(false)

    val activity: Activity?
        get() = viewContext.activity

    /**
     * loadingState is true while the view is active and false once it is deactivated.
     */
    override fun onActivated() {
        super.onActivated()
        loadingState.set(true)
    }

    override fun onDeactivated() {
        super.onDeactivated()
        loadingState.set(false)
    }

    fun getString(@StringRes res: Int): String = resources.getString(res)

    /**
     * Both callback methods forward to propertyCallbacks unchanged.
     */
    override fun E(callback: Observable.OnPropertyChangedCallback?) {
        propertyCallbacks.E(callback)
    }

    override fun L1(callback: Observable.OnPropertyChangedCallback?) {
        propertyCallbacks.L1(callback)
    }
}

/*
 * Wraps an MvpLifecycle so that an observer can release it, which clears its view.
 */
package com.talnemex.mvp.di

import com.talnemex.mvp.IMvpPresenter
import com.talnemex.mvp.MvpLifecycle

class ScopeHolder<TPresenter : IMvpPresenter<*>, TView>(private val lifecycle: MvpLifecycle<TPresenter, TView>) {
    fun release() {
        lifecycle.clearView()
    }
}

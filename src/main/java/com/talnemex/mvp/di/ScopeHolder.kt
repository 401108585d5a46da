package com.talnemex.mvp.di

import com.talnemex.mvp.IMvpPresenter

/**
 * Typed by a presenter and its matching view type.
 */
class ScopeHolder<TPresenter : IMvpPresenter<*>, TView> {
    fun release() {
        throw NullPointerException()
    }
}

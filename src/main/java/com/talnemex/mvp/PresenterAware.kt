package com.talnemex.mvp

/**
 * A view that wants the presenter it is attached to; MvpPresenter hands itself over on attach.
 */
interface PresenterAware {
    fun setPresenter(presenter: MvpPresenter<*>)
}

package com.talnemex.activity

import android.os.Bundle
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.MvpPresenter

/**
 * A PageActivity with an MVP presenter and view of its own (the page view) next to the pages it
 * hosts.
 */
abstract class MvpPageContainerActivity<TPresenter : MvpPresenter<*>, TView> : PageActivity() {

    protected abstract fun createPresenter(): TPresenter

    protected abstract fun createView(): TView?

    private val delegate: MvpLifecycle<TPresenter, TView> by lazy {
        MvpLifecycle(this, createPresenter = { createPresenter() })
    }

    protected val presenter
        get() = delegate.presenter

    protected val pageView
        get() = delegate.view

    /**
     * Runs the action with the presenter now, or once it is created (on the first attach, after
     * onResume), so page requests from the starting intent are not lost.
     */
    protected fun withPresenter(action: (TPresenter) -> Unit) {
        delegate.doWithPresenter { action(this) }
    }

    /**
     * Page requests reach an alive container even while it is paused (see PageActivity).
     */
    val isAlive: Boolean
        get() = !isFinishing && !isDestroyed

    /**
     * Asked before pausing whether the activity may stay visible behind others.
     */
    protected open fun updateVisibleBehind(): Boolean = false

    /**
     * True while the page container is shown: a page added then needs no extra step. While it is
     * hidden (content covers it), subclasses add new pages hidden too (addFragmentToTransaction).
     */
    protected fun shouldSkipFragmentAdd(): Boolean = isContentVisible

    protected fun hideNavigation() {
        lockDrawer()
        supportActionBar?.hide()
    }

    protected fun showNavigation() {
        unlockDrawer()
        supportActionBar?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate.setView(createView())
    }

    override fun onPause() {
        updateVisibleBehind()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.clearView()
    }
}

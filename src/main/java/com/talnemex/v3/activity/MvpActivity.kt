/*
 * Base class for MVP activities. A subclass supplies a presenter factory and a view factory, and
 * MvpLifecycle holds both. The view is created and attached in onCreate and cleared in onDestroy.
 */
package com.talnemex.v3.activity

import android.os.Bundle
import com.talnemex.activity.BaseActivity
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.MvpPresenter

abstract class MvpActivity<TPresenter : MvpPresenter<*>, TView> : BaseActivity() {

    protected abstract fun createPresenter(): TPresenter

    protected abstract fun createView(): TView?

    protected val presenter
        get() = delegate.presenter

    protected val view
        get() = delegate.view

    /**
     * The delegate is created lazily on its first access, which happens in onCreate at the latest;
     * the presenter factory is handed to MvpLifecycle as a lambda.
     */
    private val delegate: MvpLifecycle<TPresenter, TView> by lazy {
        MvpLifecycle(this, createPresenter = { createPresenter() })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // createView runs after super.onCreate, so subclasses can call setContentView and
        // findViewById inside it; a null result is passed through as-is.
        delegate.setView(createView())
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.clearView()
    }
}

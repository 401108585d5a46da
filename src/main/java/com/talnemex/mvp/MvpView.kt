package com.talnemex.mvp

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper

/**
 * Base class for android view that can be attached to presenter
 */
abstract class MvpView<PresenterContract : Any> : PresenterAttachable<PresenterContract> {
    /**
     * Presenter which is attached to view
     */
    protected var presenter: PresenterContract? = null
        private set

    protected val whenReadyActions: PresenterContract? get() = presenter

    protected fun presenterOf(): PresenterContract? = presenter

    /**
     * List of tasks which should be run when presenter would be attached
     */
    private val pendingTasks = ArrayList<PresenterContract.() -> Unit>()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Application context
     */
    protected val appContext: Context by lazy {
        AppInstance.getContext()
    }

    /**
     * Application resources
     */
    protected val resources: Resources by lazy {
        appContext.resources
    }

    /**
     * Attach presenter to view. On attach [onAttach] would be fired.
     */
    fun attachPresenter(presenter: PresenterContract?) {
        // When a presenter is replaced, onDetach runs while the old presenter is still in the
        // field.
        if (this.presenter != null) {
            onDetach()
        }

        this.presenter = presenter

        // The attach callback is posted to the main looper
        handler.post {
            onAttach()
        }
    }

    /**
     * Detach presenter from view. If presenter is attached, then [onDetach] would be fired.
     */
    final override fun detach() {
        if (presenter != null) {
            // As on a replace, onDetach runs while the presenter is still in the field.
            onDetach()
            presenter = null
        }
    }

    /**
     * Callback that would be executed when presenter is attached. Here view should subscribe for
     * presenter data updates. All pending tasks would be fired.
     */
    protected open fun onAttach() {
        presenter?.let { presenter ->
            pendingTasks.forEach { task -> presenter.task() }
            // Cleared only after every queued task ran, so each queued task runs once.
            pendingTasks.clear()
        }
    }

    /**
     * Callback that would be executed when presenter is detached. Here all subscriptions
     * should be removed
     */
    protected open fun onDetach() {
    }

    /**
     * Execute [task] when presenter is attached. If presenter is already attached, [task] would be
     * executed immediately.
     */
    protected fun withPresenter(task: PresenterContract.() -> Unit) {
        // With a presenter set, the task runs now, even before the posted attach callback;
        // otherwise it waits in the queue.
        presenter?.run(task) ?: pendingTasks.add(task)
    }

    final override fun attach(target: PresenterContract) {
        attachPresenter(target)
    }
}

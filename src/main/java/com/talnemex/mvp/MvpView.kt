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

    /**
     * List of tasks which should be run when presenter would be attached
     */
    private val pendingTasks = ArrayList<PresenterContract.() -> Unit>()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Application context
     */
    protected val appContext: Context by lazy {
        AppInstance.context
    }

    /**
     * Application resources
     */
    protected val resources: Resources by lazy {
        appContext.resources
    }

    /**
     * Attach presenter to view. On attach [onPresenterAttached] would be fired.
     */
    fun attachPresenter(presenter: PresenterContract?) {
        // When a presenter is replaced, onPresenterDetached runs while the old presenter is still
        // in the field.
        if (this.presenter != null) {
            onPresenterDetached()
        }

        this.presenter = presenter

        // The attach callback is posted to the main looper
        handler.post {
            onPresenterAttached()
        }
    }

    /**
     * Detach presenter from view. If presenter is attached, then [onPresenterDetached] would be fired.
     */
    final override fun detach() {
        if (presenter != null) {
            // The field is cleared before the callback here, so onPresenterDetached sees null.
            presenter = null
            onPresenterDetached()
        }
    }

    /**
     * Callback that would be executed when presenter is attached. Here view should subscribe for
     * presenter data updates. All pending tasks would be fired.
     */
    protected open fun onPresenterAttached() {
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
    protected open fun onPresenterDetached() {
    }

    /**
     * Execute [task] when presenter is attached. If presenter is already attached, [task] would be
     * executed immediately.
     */
    protected fun runWhenAttached(task: PresenterContract.() -> Unit) {
        // With a presenter set, the task runs now, even before the posted attach callback;
        // otherwise it waits in the queue.
        presenter?.run(task) ?: pendingTasks.add(task)
    }

    final override fun attach(target: PresenterContract) {
        attachPresenter(target)
    }
}

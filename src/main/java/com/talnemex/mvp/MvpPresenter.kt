/*
 * Presenter base that adds view-dependent work on top of MvpPresenterBase: tasks queued with
 * runWithView run on the next attached view, and child presenters are kept in step with the
 * parent. When a view attaches, the presenter hands itself to views that accept it, attaches each
 * child to the sub-view its lookup returns, then drains the queue. On detach, every child is
 * detached. postWithView and suspendWithView switch to the main thread, where the task runs only
 * if a view exists at that moment.
 */
package com.talnemex.mvp

import android.content.Context
import android.content.res.Resources
import com.talnemex.libcommonutils.MainThreadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class MvpPresenter<ViewContract> : MvpPresenterBase<ViewContract>() {

    protected val applicationContext: Context by lazy { AppInstance.getContext() }
    protected val resources: Resources by lazy { applicationContext.resources }
    private val pendingViewTasks = arrayListOf<ViewContract.() -> Unit>()
    private val childBindings = arrayListOf<ChildBinding<ViewContract, *, *>>()

    override fun onViewAttached() {
        super.onViewAttached()
        view?.let { view ->
            if (view is PresenterAware) {
                view.setPresenter(this)
            }
            (view as? PresenterAttachable<Any>)?.attach(this)
            childBindings.forEach {
                it.updateChildView(view)
            }
            // Queued tasks run only after the children are updated, so each task finds the child
            // presenters already attached; the queue is then cleared so each task runs once.
            pendingViewTasks.forEach { view.it() }
            pendingViewTasks.clear()
        } ?: childBindings.forEach { it.updateChildView(null) }
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // Always detach children no matter getView() is null or not
        childBindings.forEach { it.detachChild() }
        (view as? Detachable)?.detach()
    }

    protected fun <Presenter : MvpPresenter<ChildViewContract>, ChildViewContract> bindChildNoUi(
        childPresenter: Presenter
    ): Presenter = childPresenter.also {
        bindChildTo(it) { null }
    }

    protected fun <Presenter : MvpPresenter<ChildViewContract>, ChildViewContract> bindChildTo(
        childPresenter: Presenter,
        findView: ViewContract.() -> ChildViewContract?
    ): Presenter = childPresenter.also {
        childBindings.add(ChildBinding(it, findView))
    }

    protected fun runWithView(task: ViewContract.() -> Unit) {
        // With no view, the task is stored and replayed in onViewAttached.
        view?.task() ?: run { pendingViewTasks.add(task) }
    }

    protected fun withView(task: ViewContract.() -> Unit) = runWithView(task)

    private class ChildBinding<ParentViewContract, ChildPresenter : MvpPresenter<ChildViewContract>, ChildViewContract>(
        private val presenter: ChildPresenter,
        private val findView: ParentViewContract.() -> ChildViewContract?
    ) {
        fun updateChildView(parent: ParentViewContract?) {
            // A null parent, or a lookup that returns null, passes null to the child's attachView;
            // bindChildNoUi relies on this.
            presenter.attachView(parent?.let { findView(it) })
        }

        fun detachChild() {
            presenter.detach()
        }
    }

    /**
     * An inactive presenter also attaches without a view.
     */
    protected fun setActive(active: Boolean) {
        requireView = active
    }

    protected suspend fun suspendWithView(task: ViewContract.() -> Unit) {
        withContext(Dispatchers.Main) {
            view?.task()
        }
    }

    protected fun postWithView(task: ViewContract.() -> Unit) {
        MainThreadUtils.runOnMainThread { view?.task() }
    }

    fun runOnView(task: ViewContract.() -> Unit) = postWithView(task)

    fun runOnViewOnce(task: (ViewContract) -> Unit) = runWithView(task)
}

/*
 * Tracks whether a view is attached and moves a TaskExecutor's state to match, so tasks can be
 * tied either to the presenter's whole life or only to the time a view is attached. attachView
 * stores the view, switches the executor to VIEW_ATTACHED, publishes true on aliveChannel and then
 * calls onViewAttached. detach runs the steps in reverse order. startTask and launchTask go to the
 * executor's when-alive methods. runTask and its many aliases, and launchWhileViewAttached, go to
 * the when-view-attached methods.
 */
package com.talnemex.mvp

import com.talnemex.mvp.tasks.ConflictResolvingStrategy
import com.talnemex.mvp.tasks.Task
import com.talnemex.mvp.tasks.TaskExecutor
import com.talnemex.utils.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

abstract class MvpPresenterBase<ViewContract> : IMvpPresenter<ViewContract> {
    private var attached = false
    var view: ViewContract? = null
        private set
    protected val isAttached get() = attached
    protected val taskExecutor = TaskExecutor()

    /**
     * When true, attachView ignores a null view; when false, a null view still counts as an
     * attach.
     */
    var requireView = true

    // Emits true while a view is attached and false otherwise
    protected val aliveChannel: BroadcastChannel<Boolean>

    init {
        aliveChannel = ConflatedBroadcastChannel<Boolean>().apply {
            // Seeded with false so that subscribers see "not attached" until the first attachView;
            // the conflated channel keeps only the latest value.
            offer(false)
        }
        Log.debugLazy(this) { "presenter created" }
    }

    final override fun detach() {
        if (!attached) return

        Log.debugLazy(this) { "view detached" }
        // Runs before the view field is cleared, so subclasses can still reach the view here.
        onViewDetached()

        aliveChannel.offer(false)

        attached = false
        view = null
        taskExecutor.state = TaskExecutor.State.ALIVE
    }

    fun attachView(view: ViewContract?) {
        // A second attach is ignored until detach runs, so a different view is never swapped in
        // over the current one.
        if (attached) return
        if (requireView && view == null) return

        Log.debugLazy(this) { "view attached" }
        // The executor state is set before onViewAttached runs, so tasks started in that callback
        // already see VIEW_ATTACHED.
        taskExecutor.state = TaskExecutor.State.VIEW_ATTACHED
        this.view = view
        attached = true

        aliveChannel.offer(true)

        onViewAttached()
    }

    protected open fun onViewAttached() {

    }

    protected open fun onViewDetached() {

    }

    protected fun cancelTask(key: Any) {
        taskExecutor.cancelTask(key)
    }

    protected fun startTask(task: Task) {
        taskExecutor.executeWhenAlive(task)
    }

    protected fun launchTask(
        key: Any = Any(),
        onConflict: ConflictResolvingStrategy = ConflictResolvingStrategy.KEEP_LAST,
        block: suspend CoroutineScope.() -> Unit
    ) {
        taskExecutor.executeCoroutineWhenAlive(key, onConflict, block)
    }

    /**
     * The default Any() key is new on every call, so a task can only be cancelled by key if the
     * caller passes a key it keeps.
     */
    protected fun launch(key: Any = Any(), block: suspend CoroutineScope.() -> Unit) = launchTask(key, block = block)
    protected fun launchIo(block: suspend CoroutineScope.() -> Unit) = launchTask(block = block)

    protected fun runTask(task: Task) {
        taskExecutor.executeWhenViewAttached(task)
    }

    protected fun Task.bind() = runTask(this)
    protected fun addTask(task: Task) = runTask(task)
    protected fun attachTask(task: Task) = runTask(task)
    protected fun bindTask(task: Task) = runTask(task)
    protected fun runAttachedTask(task: Task) = runTask(task)
    protected fun runTaskWhileViewAttached(task: Task) = runTask(task)
    protected fun runWhileViewAttached(task: Task) = runTask(task)

    protected fun launchWhileViewAttached(
        key: Any = Any(),
        onConflict: ConflictResolvingStrategy = ConflictResolvingStrategy.KEEP_LAST,
        block: suspend CoroutineScope.() -> Unit
    ) {
        taskExecutor.executeCoroutineWhenViewAttached(key, onConflict, block)
    }

    final override fun attach(target: ViewContract) {
        attachView(target)
    }
}

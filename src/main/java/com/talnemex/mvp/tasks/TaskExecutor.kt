/*
 * Runs keyed tasks in two maps, one kept while alive and one only while a view is attached, and
 * cancels them as state changes. A shared lock guards both maps, and each task removes its own
 * entry when its completion callback runs.
 */
package com.talnemex.mvp.tasks

import com.talnemex.mvp.tasks.coroutines.CoroutineTask
import kotlinx.coroutines.CoroutineScope

class TaskExecutor {

    enum class State {
        VIEW_ATTACHED,
        ALIVE,
        DESTROYED
    }

    private val lock = Any()

    var state = State.ALIVE
        set(value) {
            // Setting the same state again cancels nothing. Example: VIEW_ATTACHED to ALIVE
            // cancels only view-attached tasks, while VIEW_ATTACHED to DESTROYED cancels both
            // maps.
            if (state != value) {
                field = value
                if (value != State.VIEW_ATTACHED)
                    cancelAll(viewAttachedTasks)
                if (value == State.DESTROYED)
                    cancelAll(aliveTasks)
            }
        }

    private fun cancelAll(map: HashMap<Any, TaskHandle>) {
        // Handles are taken and the map cleared under the lock, but cancel runs after the lock is
        // released.
        val handles = synchronized(lock) {
            ArrayList(map.values).also { map.clear() }
        }
        handles.forEach { it.cancel() }
    }

    private fun executeInternal(task: Task, map: HashMap<Any, TaskHandle>) {
        val key = task.key
        synchronized(lock) {
            // KEEP_FIRST skips the new task while its key is registered; KEEP_LAST cancels any
            // earlier task under that key in both maps.
            val shouldExecute = when (task.conflictStrategy) {
                ConflictResolvingStrategy.KEEP_FIRST -> !map.containsKey(key)
                ConflictResolvingStrategy.KEEP_LAST -> {
                    cancelTask(key)
                    true
                }
            }
            if (shouldExecute) {
                // token is still null while execute runs, so a callback fired inside execute
                // removes the key without an ownership check.
                var token: TaskHandle? = null
                var finished = false
                val handle = task.execute {
                    takeTask(key, map, token)
                    finished = true
                }
                // A task that already finished inside execute is not registered
                if (!finished) {
                    map[key] = handle
                }
                token = handle
            }
        }
    }

    // Removes the entry for key unless it belongs to another handle; returns the entry found
    private fun takeTask(key: Any, map: HashMap<Any, TaskHandle>, handle: TaskHandle? = null) = synchronized(lock) {
        var rv: TaskHandle? = null
        map[key]?.let {
            if (handle == null || it == handle) {
                rv = map.remove(key)
            } else {
                rv = it
            }
        }
        rv
    }

    fun cancelTask(key: Any) {
        takeTask(key, aliveTasks)?.cancel()
        takeTask(key, viewAttachedTasks)?.cancel()
    }

    fun executeWhenAlive(task: Task) {
        if (state != State.DESTROYED) executeInternal(task, aliveTasks)
    }

    fun executeCoroutineWhenAlive(
        key: Any,
        onConflict: ConflictResolvingStrategy,
        block: suspend CoroutineScope.() -> Unit
    ) {
        executeWhenAlive(CoroutineTask(key, onConflict, block))
    }

    private val aliveTasks: HashMap<Any, TaskHandle> = HashMap()

    fun executeWhenViewAttached(task: Task) {
        if (state == State.VIEW_ATTACHED) executeInternal(task, viewAttachedTasks)
    }

    /**
     * The default key is a fresh object each call, so KEEP_LAST never cancels an earlier call.
     */
    fun executeCoroutineWhenViewAttached(
        key: Any = Any(),
        onConflict: ConflictResolvingStrategy = ConflictResolvingStrategy.KEEP_LAST,
        block: suspend CoroutineScope.() -> Unit
    ) {
        executeWhenViewAttached(CoroutineTask(key, onConflict, block))
    }

    private val viewAttachedTasks: HashMap<Any, TaskHandle> = HashMap()
}

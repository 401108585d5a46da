/*
 * A keyed unit of work that signals its end through onFinished and can be cancelled.
 */
package com.talnemex.mvp.tasks

interface Task {
    val key: Any
    val conflictStrategy: ConflictResolvingStrategy
    fun execute(onFinished:()->Unit): TaskHandle
}

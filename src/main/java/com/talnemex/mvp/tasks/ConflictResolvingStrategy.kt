package com.talnemex.mvp.tasks

/**
 * What a new task does when a task with the same key is already running.
 */
enum class ConflictResolvingStrategy {
    KEEP_LAST,
    KEEP_FIRST
}

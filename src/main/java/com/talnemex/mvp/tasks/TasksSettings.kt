/*
 * Holds one mutable, process-wide error callback that does nothing by default.
 */
package com.talnemex.mvp.tasks

object TasksSettings {
    var globalErrorHandler: (Throwable) -> Unit = {}
}

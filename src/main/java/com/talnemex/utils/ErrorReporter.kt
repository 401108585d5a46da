/*
 * Sends each reported error to every registered ErrorLogger in the order they were added. When
 * none are registered, reports are dropped.
 */
package com.talnemex.utils

import com.talnemex.utils.log.ErrorLogger

object ErrorReporter {
    private val reporters = ArrayList<ErrorLogger>()

    fun reportWithClassName(context: Any, exception: Exception, message: String = "") {
        // The tag is the caller's fully qualified class name.
        report(context.javaClass.name, exception, message)
    }

    fun report(tag: String, exception: Exception, message: String) {
        for (reporter in reporters) {
            reporter.logError(tag, exception, message)
        }
    }

    fun addReporter(reporter: ErrorLogger) {
        reporters.add(reporter)
    }
}

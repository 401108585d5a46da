/*
 * Wraps TvLogger by level, taking the tag from the caller's class name, and skips all message work
 * when TvLogger reports no sinks.
 */
package com.talnemex.utils

object Log {
    // Whether error logs include the exception's stack trace
    private var enabled = true

    fun debug(context: Any, message: String) = debugTag(context.javaClass.name, message)

    fun debugLazy(context: Any, buildMessage: () -> String) = debugTagLazy(context.javaClass.name, buildMessage)

    /**
     * The lambda runs only when a sink exists, so a costly message is built only then.
     */
    fun debugTagLazy(tag: String, buildMessage: () -> String) {
        if (TvLogger.hasSinks()) {
            TvLogger.logDebugByTag(tag, buildMessage())
        }
    }

    fun debugTag(tag: String, message: String) {
        if (TvLogger.hasSinks()) {
            TvLogger.logDebugByTag(tag, message)
        }
    }

    fun error(context: Any, exception: Throwable? = null, buildMessage: () -> String? = { null }) =
        errorTag(context.javaClass.name, exception, buildMessage)

    fun errorTag(tag: String, exception: Throwable? = null, buildMessage: () -> String? = { null }) {
        if (TvLogger.hasSinks()) {
            // Joins the message, exception class, exception text and stack trace line by line.
            // Null parts still appear as the word null, so a bare call yields four null lines.
            val text = listOf(
                buildMessage(),
                exception?.javaClass?.name,
                exception?.toString(),
                exception?.takeIf { enabled }?.let(android.util.Log::getStackTraceString)
            ).joinToString(separator = "\n")

            TvLogger.logErrorByTag(tag, text)
        }
    }

    /**
     * Info messages are sent at warning level.
     */
    fun infoTag(tag: String, message: String) {
        if (TvLogger.hasSinks()) {
            TvLogger.logWarningByTag(tag, message)
        }
    }

    fun verboseTag(tag: String, message: String) {
        if (TvLogger.hasSinks()) {
            TvLogger.logTraceByTag(tag, message)
        }
    }
}

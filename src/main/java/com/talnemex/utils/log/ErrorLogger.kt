package com.talnemex.utils.log

interface ErrorLogger {
    /**
     * Reports a failure with a message, the exception and a tag.
     */
    fun logError(message: String, exception: Exception, tag: String)
}

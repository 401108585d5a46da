package com.talnemex.utils.log

interface ErrorLogger {
    /**
     * Reports a failure with a tag, the exception and a message.
     */
    fun logError(tag: String, exception: Exception, message: String)
}

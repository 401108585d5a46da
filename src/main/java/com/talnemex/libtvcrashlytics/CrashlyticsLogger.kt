/*
 * Forwards errors to Firebase Crashlytics: the tag and message go into the breadcrumb log, then
 * the exception is recorded.
 */
package com.talnemex.libtvcrashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.talnemex.utils.log.ErrorLogger

class CrashlyticsLogger(private val crashlytics: FirebaseCrashlytics) : ErrorLogger {
    override fun logError(tag: String, exception: Exception, message: String) {
        crashlytics.log("$tag: $message")
        crashlytics.recordException(exception)
    }
}

/*
 * Supplies the Cast framework with a session provider for one fixed category, building an
 * StbSession for each requested id and declaring sessions recoverable.
 */
package com.talnemex.smartphone.features.mediaroute

import android.content.Context
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionProvider

class StbCategory(context: Context) : SessionProvider(context, categoryId) {

    override fun createSession(sessionId: String?): Session =
        StbSession(context, category, sessionId)

    override fun isSessionRecoverable() = true

    companion object {
        /**
         * The same string also goes into the route provider's control filter.
         */
        private val categoryId = "stb_category"

        fun getCategory(): String {
            return categoryId
        }
    }
}

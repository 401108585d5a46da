package com.talnemex.smartphone.features.mediaroute

import android.content.Context
import com.google.android.gms.cast.framework.n
import com.google.android.gms.cast.framework.q

class StbCategory(context: Context) : q(context, categoryId) {

    override fun a(sessionId: String?): n =
        StbSession(c(), b(), sessionId)

    override fun d() = true

    companion object {
        /**
         * The superclass gets this id, and getCategory returns it for the route's intent filter.
         */
        private val categoryId = "stb_category"

        fun getCategory(): String {
            return categoryId
        }
    }
}

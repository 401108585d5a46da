/*
 * Listens for broadcasts whose action is one of the given page names and, when the user is not
 * logged in, rewrites that intent's action to the auth-required action. The receiver registers
 * itself in its init block, so constructing it is enough to subscribe.
 */
package com.talnemex.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.talnemex.api.AuthManager
import com.talnemex.app.AppConstants

class AuthActionReceiver(private val pagesWithAuthRequirement: Set<String>) : BroadcastReceiver() {
    private fun matchesAuthAction(intent: Intent?) =
            intent?.action?.let { pagesWithAuthRequirement.contains(it) } ?: false

    override fun onReceive(context: Context?, intent: Intent?) {
        // An intent with a null action, or an action outside the set, is left unchanged.
        if (matchesAuthAction(intent) && !AuthManager.isLoggedIn()) {
            intent?.action = AppConstants.AUTH_REQUIRED_ACTION
        }
    }

    init {
        val filter = IntentFilter()
        pagesWithAuthRequirement.forEach { filter.addAction(it) }
        TvBroadcastManager.getInstance().registerReceiverWithFlags(
                this,
                filter,
                20
        )
    }
}

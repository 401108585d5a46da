/*
 * A BroadcastReceiver that hands each received intent to a lambda, registered through
 * TvBroadcastManager for a list of action strings.
 */
package com.talnemex.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class ReceiverCallback(private val onReceiveAction: (Intent) -> Unit) : BroadcastReceiver() {
    /**
     * Folds all given actions into one IntentFilter. Called with no actions, the filter matches no
     * broadcasts.
     */
    fun register(vararg intentFilters: String) {
        TvBroadcastManager.getInstance().registerReceiver(
                this,
                intentFilters.fold(IntentFilter()) { filter, action ->
                    filter.addAction(action)
                    filter
                }
        )
    }

    /**
     * A null intent is replaced by an empty Intent, so the lambda never receives null.
     */
    override fun onReceive(context: Context?, intent: Intent?) = onReceiveAction(intent ?: Intent())
}

/*
 * A broadcast receiver that keeps the context from the latest broadcast in a static field;
 * getContext throws until a broadcast has arrived.
 */
package com.talnemex.mvp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AppInstance : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        AppInstance.context = context
    }

    companion object {

        private var context: Context? = null

        fun getContext(): Context = context!!
    }
}

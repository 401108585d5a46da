/*
 * Opens a URL named in a broadcast through UrlContentHelper. The URL comes from "url" or, failing
 * that, "target", and the broadcast may also carry a default-browser flag and a title. The tracked
 * current activity is preferred, with the receiving context used when it is an Activity. If the
 * URL is blank or no activity is found, nothing happens.
 */
package com.talnemex.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talnemex.externallink.UrlContentHelper
import com.talnemex.utils.lifecycle.CurrentActivityTracker

class UrlOpenReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val useDefaultBrowser = intent?.getBooleanExtra("default_browser", false)
                ?: false
        val url = intent?.getStringExtra("url")
            ?: intent?.getStringExtra("target")
            ?: ""
        val activity = CurrentActivityTracker.getCurrentActivity() ?: (context as? Activity)

        if (url.isNotBlank() && activity != null) {
            UrlContentHelper.showContentByUrl(
                activity,
                url,
                useDefaultBrowser,
                intent?.getStringExtra(Intent.EXTRA_TITLE)
            )
        }
    }
}

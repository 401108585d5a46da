/*
 * Hands a copy of each received broadcast intent to Analytics for campaign forwarding.
 */
package com.talnemex.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talnemex.libcommonutils.Analytics

class CampaignReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        Analytics.forwardCampaignIntent(context, Intent(intent))
    }
}

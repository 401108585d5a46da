/*
 * Turns SMS Retriever broadcasts into a code callback for subclasses. Only the SMS_RETRIEVED
 * action with a SUCCESS status is read. Its message text goes through
 * SmsCodeRetriever.extractCode, and onSmsCodeReceived receives the result.
 */
package com.talnemex.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.talnemex.v3.utils.SmsCodeRetriever

abstract class SmsBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            // Missing extras, a failed status, no message or no extracted code each end the chain
            // silently.
            intent.extras
                ?.takeIf { it.getInt(SmsRetriever.EXTRA_STATUS) == CommonStatusCodes.SUCCESS }
                ?.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                ?.let { SmsCodeRetriever.extractCode(it) }
                ?.let { onSmsCodeReceived(it) }
        }
    }

    abstract fun onSmsCodeReceived(code: String)

    companion object
}

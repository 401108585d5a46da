/*
 * Wraps the Play Services SMS Retriever API. A caller registers a receiver for retrieved-SMS
 * broadcasts on the application context, starts the retriever, extracts the numeric code from the
 * message text, and later unregisters the same receiver. Starting only logs success or failure.
 * The message itself arrives through the caller's receiver.
 */
package com.talnemex.v3.utils

import android.content.BroadcastReceiver
import android.content.IntentFilter
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.talnemex.libapplication.BaseApplication
import com.talnemex.utils.Log
import java.util.regex.Pattern

object SmsCodeRetriever {

    /**
     * Returns the first run of 4 to 10 digits. For example, "code 1234567890123" gives
     * "1234567890" because the match stops at 10 digits. Text with no run of at least 4 digits
     * gives null.
     */
    fun extractCode(smsText: String): String? =
            Pattern.compile("(\\d{4,10})")
                    .matcher(smsText)
                    .let { if (it.find()) it.group(0) else null }

    fun registerSmsReceiver(receiver: BroadcastReceiver) {
        // Only senders holding the Play Services SEND permission can deliver this broadcast, and a
        // null handler runs the receiver on the main thread.
        BaseApplication.requireInstance().applicationContext.registerReceiver(
                receiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                "com.google.android.gms.auth.api.phone.permission.SEND", // SmsRetriever.SEND_PERMISSION, absent from auth-api-phone 17.0.0
                null
        )
    }

    fun startSmsRetriever() {
        SmsRetriever.getClient(BaseApplication.requireInstance().applicationContext).apply {
            startSmsRetriever().apply {
                addOnSuccessListener(SuccessListener)
                addOnFailureListener(FailureListener)
            }
        }
    }

    fun unregisterSmsReceiver(receiver: BroadcastReceiver) {
        // Must receive the instance passed to registerSmsReceiver; Android throws
        // IllegalArgumentException for a receiver that is not registered.
        BaseApplication.requireInstance().applicationContext.unregisterReceiver(receiver)
    }

    private object FailureListener : OnFailureListener {
        override fun onFailure(exception: Exception) {
            Log.error(SmsCodeRetriever, exception)
        }
    }

    private object SuccessListener : OnSuccessListener<Void> {
        override fun onSuccess(result: Void?) {
            Log.debug(SmsCodeRetriever, "sms retriever started successfully")
        }
    }
}

/*
 * Shows a confirmation dialog each time the preference is opened. The positive button calls
 * Api().findRemote() and subscribes with an empty error handler, so failures are dropped silently.
 * No dialog is cached, and the passed state is ignored.
 */
package com.talnemex.prefs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.preference.DialogPreference
import android.util.AttributeSet
import androidx.appcompat.app.AlertDialog
import com.talnemex.api.Api
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeCompletableBy
import com.talnemex.smartphone.R

class PreferenceFindMyRemote(context: Context, attrs: AttributeSet) :
        DialogPreference(context, attrs) {

    override fun showDialog(state: Bundle?) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.find_my_remote)
        builder.setMessage(R.string.find_my_remote_message)
        builder.setNegativeButton(android.R.string.cancel, null)
        builder.setPositiveButton(R.string.find_my_remote_button, DialogInterface.OnClickListener { _, _ -> Api().findRemote().subscribeCompletableBy(onError = { }) })
        builder.show()
    }
}

/*
 * View for confirming a user by a phone call. It shows the phone number and the error and
 * completion markers from the presenter's state, and it routes user actions. The call button asks
 * the presenter to retry, and the setCode call opens the dialer on the given number.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talnemex.libdeviceutils.DeviceType
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.ConfirmUserByPhoneCallScreen
import com.talnemex.v3.contract.ConfirmUserView
import com.talnemex.v3.contract.RetryView
import com.talnemex.v3.navigation.Router
import app.res.config.StringIds
import app.ui.view.setVisible

class ConfirmPhoneCallView(
        private val phoneView: TextView,
        private val callButton: Button,
        private val errorView: View,
        private val completedView: View,
        private val router: Router,
        private val activity: Activity) : MvpView<RetryView>(), ConfirmUserView {

    init {
        // Devices without telephony never show the call button.
        callButton.setVisible(DeviceType.hasTelephony(activity))
        callButton.setOnClickListener {
            // A click is ignored while no presenter is attached.
            presenter?.retry()
        }
    }

    override fun showConfirmState(state: ConfirmUserByPhoneCallScreen.State, phone: String) {
        phoneView.text = phone
        errorView.setVisible(state == ConfirmUserByPhoneCallScreen.State.Error)
        completedView.setVisible(state == ConfirmUserByPhoneCallScreen.State.Completed)
    }

    override fun showResendButton() {
        // Returns to the main screen instead of showing a button.
        router.resumeMain()
    }

    fun showCancelDialog() {
        AlertDialog.Builder(activity).apply {
            setMessage(StringIds.cancel_registration_message)
            setNegativeButton(android.R.string.no, null)
            // Confirming abandons registration by routing to sign-in; declining only closes the
            // dialog.
            setPositiveButton(android.R.string.yes) { _, _ ->
                router.signIn()
            }
            show()
        }
    }

    override fun setCode(phone: String) {
        // ACTION_DIAL only fills in the dialer; the user still places the call.
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }
}

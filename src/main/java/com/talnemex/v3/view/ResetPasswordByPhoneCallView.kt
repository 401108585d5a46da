/*
 * Screen for resetting a password by phone call. It shows the phone number and, depending on the
 * state, an error marker. It lets the presenter refresh when the button is pressed, opens the
 * dialer for a number and moves on to the new-password page.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.talnemex.libdeviceutils.DeviceType
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.PasswordView
import com.talnemex.v3.contract.RefreshView
import com.talnemex.v3.contract.ResetPasswordConfirmByPhoneCallScreen
import com.talnemex.v3.navigation.Router
import app.ui.view.setVisible

class ResetPasswordByPhoneCallView(
    private val phoneView: TextView,
    callButton: Button,
    private val errorView: View,
    private val router: Router,
    private val activity: Activity
) : MvpView<RefreshView>(), PasswordView {

    init {
        // The call button is hidden on devices without telephony.
        callButton.setVisible(DeviceType.hasTelephony(activity))
        callButton.setOnClickListener { presenter?.refresh() }
    }

    override fun setPassword(phone: String) {
        // ACTION_DIAL only prefills the dialer, so the user still places the call and no call
        // permission is needed.
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    override fun showPasswordError(phone: String) {
        router.showPasswordResetEnterNewPage(phone)
    }

    override fun showResetState(state: ResetPasswordConfirmByPhoneCallScreen.State, phone: String) {
        phoneView.text = phone
        errorView.setVisible(state == ResetPasswordConfirmByPhoneCallScreen.State.Error)
    }
}

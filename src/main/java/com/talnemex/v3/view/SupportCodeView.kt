/*
 * Wires the support screen's two controls to the password sign-in presenter. The support link goes
 * back, and the reconfirm label retries sign-in. Taps do nothing while no presenter is attached.
 */
package com.talnemex.v3.view

import android.view.View
import android.widget.TextView
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.presenter.PasswordSignInPresenter

class SupportCodeView(
    val router: Router,
    askForSupport: View,
    private val reconfirmLabel: TextView
) : MvpView<PasswordSignInPresenter>() {

    init {
        askForSupport.setOnClickListener { presenterOf()?.goBack() }
        reconfirmLabel.setOnClickListener { presenterOf()?.signIn() }
    }

    /**
     * Picks the call or code wording for the retry label, depending on how the code is delivered.
     */
    fun setReconfirmText(isCall: Boolean) {
        reconfirmLabel.text = resources.getString(if (isCall) StringResourceIds.receive_call_again else StringResourceIds.receive_code_again)
    }
}

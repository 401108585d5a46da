/*
 * Supplies the change-password screen to the MVP base. A ChangePasswordPresenter is paired with a
 * ChangePasswordView over the old and new password fields, the submit button, the loading and
 * confirmation views, and this activity.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.contract.SmartLockView
import com.talnemex.v3.presenter.ChangePasswordPresenter
import com.talnemex.v3.view.ChangePasswordView

class ChangePasswordActivity : MvpActivity<ChangePasswordPresenter, SmartLockView>() {
    override fun createPresenter() = ChangePasswordPresenter()

    override fun createView(): SmartLockView? {
        setContentView(LayoutIds.activity_change_password)
        return ChangePasswordView(
            findViewById(ViewIds.oldPassword),
            findViewById(ViewIds.newPassword),
            findViewById(ViewIds.changePassword),
            findViewById(ViewIds.loading),
            findViewById(ViewIds.passwordChanged),
            this
        )
    }
}

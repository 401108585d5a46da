/*
 * Renders a change-password form from the presenter's EnterState and forwards the user's edits and
 * button clicks to the presenter. Text changes in either field go to the presenter as strings.
 * State pushed back through showEnterState rewrites the fields inside an isUpdating window, so
 * that writing the state does not echo back as user input. The same view also resolves SmartLock
 * credential requests and finishes the hosting activity.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.EnterState
import com.talnemex.v3.contract.PromoView
import com.talnemex.v3.contract.SmartLockView
import com.talnemex.v3.utils.SmartLock
import com.talnemex.v3.view.password.PasswordFieldHelper
import app.ui.view.onTextChanged as onTextChange
import app.ui.view.setVisible

class ChangePasswordView(
    private val oldPassword: TextInputLayout,
    private val newPassword: TextInputLayout,
    private val changePasswordButton: View,
    private val loading: View,
    private val passwordChanged: View,
    private val activity: Activity
) : MvpView<PromoView>(), SmartLockView {
    // Set while the state is written into the fields, so their text callbacks don't reach the presenter
    private var isUpdating = false

    init {
        // Both fields share the input type from PasswordFieldHelper.
        oldPassword.editText?.inputType = PasswordFieldHelper.inputType
        newPassword.editText?.inputType = PasswordFieldHelper.inputType

        // Every edit of the old password is passed to showPromoError, and every edit of the new
        // password to showPromoCode, but only outside the isUpdating window.
        oldPassword.editText?.onTextChange { if (!isUpdating) presenter?.showPromoError(it.toString()) }
        newPassword.editText?.onTextChange { if (!isUpdating) presenter?.showPromoCode(it.toString()) }

        // A click on the change button calls the presenter's hideProgress.
        changePasswordButton.setOnClickListener { presenter?.hideProgress() }
    }

    override fun showEnterState(state: EnterState) {
        // Loading is visible only for the Loading state and the done view only for Idle, so any
        // other state hides both.
        loading.setVisible(state is EnterState.Loading)
        passwordChanged.setVisible(state is EnterState.Idle)

        // Only the Enter state touches text, errors and the button; other states leave them as
        // last rendered.
        if (state is EnterState.Enter) {
            isUpdating = true

            oldPassword.editText?.apply {
                // Text is replaced only when it differs, so typing that already matches the state
                // keeps its cursor; after a replacement such as "abc" the selection is set to 3,
                // the end.
                if (text.toString() != state.oldPassword) {
                    setText(state.oldPassword)
                    setSelection(state.oldPassword.length)
                }
            }
            oldPassword.error = state.oldPasswordError

            newPassword.editText?.apply {
                if (text.toString() != state.newPassword) {
                    setText(state.newPassword)
                    setSelection(state.newPassword.length)
                }
            }
            newPassword.error = state.newPasswordError

            // It is cleared before the button is updated, so later user edits reach the presenter
            // again.
            isUpdating = false

            changePasswordButton.apply {
                isEnabled = state.changeButtonEnabled
                // The button is focusable exactly when it is enabled.
                isFocusable = state.changeButtonEnabled
            }
        }
    }

    override fun requestCredentials(resolvable: SmartLock.Resolvable) {
        resolvable.resolve(activity)
    }

    override fun dismiss() {
        // Finishing is skipped when the activity is already finishing.
        if (!activity.isFinishing)
            activity.finish()
    }
}

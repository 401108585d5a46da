/*
 * Screen for entering a new password during a reset. The hint is built from the configured minimum
 * length, each text change goes to presenter.showConfirmError, and the Done button or keyboard
 * Done calls presenter.confirm. showCount shows an error string, showTitle moves to sign-in with
 * the given phone, and showExitDialog asks before resuming the main flow.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import app.ui.view.onTextChanged
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.PluralsRes
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.utils.AuthConfigStore
import com.talnemex.v3.contract.ConfirmView
import com.talnemex.v3.contract.CountView
import com.talnemex.v3.navigation.Router

class ResetPasswordEnterNewScreenView(
        private val passwordView: TextInputLayout,
        doneButton: Button,
        private val router: Router,
        private val activity: Activity) : MvpView<ConfirmView>(), CountView {

    init {
        doneButton.setOnClickListener { presenter?.confirm() }
        // Read once at construction; a later config change does not update the hint.
        val passwordLength = AuthConfigStore.config.passwordMinLength
        // With a minimum of 8, the symbols plural is chosen for quantity 8, formatted with 8, and
        // inserted into the hint text.
        passwordView.hint = resources.getString(
                StringResourceIds.new_password_with_n_symbols,
                resources.getQuantityString(PluralsRes.symbols, passwordLength, passwordLength))
        passwordView.editText?.run {
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) {
                    presenter?.confirm()
                }
                // Returning false leaves the action unhandled, so the default IME handling still
                // runs after confirm.
                false
            }
            onTextChanged {
                presenter?.showConfirmError(it.toString())
            }
        }
        passwordView.requestFocus()
    }

    /**
     * The phone argument goes straight to router.signIn.
     */
    override fun showTitle(phone: String) = router.signIn(phone)

    fun showExitDialog() {
        AlertDialog.Builder(activity)
                .setMessage(StringResourceIds.password_reset_exit_question)
                .setPositiveButton(StringResourceIds.yes) { _, _ -> router.resumeMain() }
                .setNegativeButton(android.R.string.no, null)
                .show()
    }

    override fun showCount(count: Int) {
        // count is used as a string resource id, not a number, so the presenter must pass a valid
        // id.
        passwordView.error = resources.getString(count)
    }
}

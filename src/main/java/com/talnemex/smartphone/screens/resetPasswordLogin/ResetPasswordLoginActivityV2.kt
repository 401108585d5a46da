/*
 * Hosts the password-reset login step: it builds the view model from the login passed in the
 * launching intent and binds it to a data-binding layout. It then turns the view model's events
 * into navigation. A phone confirmation opens the dial screen and a code confirmation opens the
 * code screen. An error opens a dialog that offers sign-up for the same login.
 */
package com.talnemex.smartphone.screens.resetPasswordLogin

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talnemex.activity.BaseActivity
import com.talnemex.smartphone.R
import com.talnemex.smartphone.auth.ResetPasswordLoginBindingBase
import com.talnemex.utils.Log
import com.talnemex.v3.navigation.RouterImpl

class ResetPasswordLoginActivityV2 : BaseActivity() {
    /**
     * Created lazily on first access through the factory, using the phone_or_email extra as the
     * login, or an empty string when it is absent.
     */
    val viewModel: ResetPasswordLoginViewModel by viewModels {
        ViewModelFactory(intent.extras?.getString("phone_or_email") ?: "")
    }

    val router = RouterImpl(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.password_reset)
        DataBindingUtil.setContentView<ResetPasswordLoginBindingBase>(
            this,
            R.layout.activity_reset_password_login_v2
        )
            .apply {
                // Setting the lifecycle owner lets the layout's bindings observe the view model's
                // live data.
                lifecycleOwner = this@ResetPasswordLoginActivityV2
                setViewModel(this@ResetPasswordLoginActivityV2.viewModel)
            }

        viewModel.confirmationEvent.observe(this) {
            // Confirmation types other than PHONE and CODE are ignored.
            when (it.type) {
                ResetPasswordLoginViewModel.ConfirmationType.PHONE -> {
                    router.showPasswordResetConfirmByDial(it.login)
                }
                ResetPasswordLoginViewModel.ConfirmationType.CODE -> {
                    router.showPasswordResetConfirmByCode(it.login, it.usernameType)
                }
                else -> {
                }
            }
        }

        viewModel.errorEvent.observe(this) {
            showDialog(it.message, it.login)
        }
    }

    private fun showDialog(message: String, login: String) {
        Log.debug(this, "show dialog message $message login $login")
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.sign_up_action) { _, _ ->
                router.signUp(login)
            }.show()
    }

    /**
     * Returns a ResetPasswordLoginViewModel for any requested class, so it fits only this
     * activity's viewModels call.
     */
    class ViewModelFactory(private val login: String) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ResetPasswordLoginViewModel(login) as T
    }
}

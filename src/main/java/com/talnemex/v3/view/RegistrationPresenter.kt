/*
 * Registration view bound through observable fields. It owns the account navigation and PIN input
 * models, a message text and two action triggers. Presenter calls do one of four things: show a
 * dialog on a live activity, set the message, route a page, or fire or reset a trigger. The
 * triggers in turn call back into the attached ProgressView presenter.
 */
package com.talnemex.v3.view

import androidx.appcompat.app.AlertDialog
import androidx.databinding.ObservableField
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.utils.AuthMessages
import com.talnemex.v3.contract.AccountView
import com.talnemex.v3.contract.ProgressView
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.items.UserAvailabilityItem
import com.talnemex.v3.navigation.Router
import core.databinding.actions.ActionTrigger

class RegistrationPresenter(viewContext: ViewContext,
                            private val mRouter: Router,
                            private val usernameType: UserAvailabilityItem.Type) : ObservableMvpView<ProgressView>(viewContext), AccountView {
    private val accountNavigation = SelectionViewModel(viewContext)
    private val accountScreen = PinInputViewModel(viewContext)

    override fun getAccountNavigation() = accountNavigation
    override fun getAccountScreen() = accountScreen
    val inputText = ObservableField<String>()
    /**
     * Firing asks the presenter to show its progress bar; hideAccountLoading fires this trigger
     * and hideSaveButton resets it.
     */
    val cancelAction = object : ActionTrigger() {
        override fun onTrigger() {
            this@RegistrationPresenter.presenter?.showProgressBar()
        }
    }
    /**
     * Fired by showDialog and reset by showSaveButton; firing asks the presenter to hide its
     * content.
     */
    val confirmAction = object : ActionTrigger() {
        override fun onTrigger() {
            this@RegistrationPresenter.presenter?.hideContent()
        }
    }

    override fun showAccountError(phoneOrEmail: String) {
        // The message is the verification-code text built for the username type and the given
        // phone or email.
        inputText.set(AuthMessages.getVerificationCodeMessage(usernameType, phoneOrEmail))
    }

    override fun showAccountLoading() {
        // No dialog is shown when there is no activity or it is finishing.
        activity?.takeUnless { it.isFinishing }?.let { activity ->
            AlertDialog.Builder(activity)
                    .setMessage(StringResourceIds.can_not_send_confirmation_code)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
        }
    }

    override fun hideAccountLoading() = cancelAction.fire()

    override fun showSaveButton() = confirmAction.reset()

    override fun showPage(page: PageItem) = mRouter.showPage(page)

    override fun hideSaveButton() = cancelAction.reset()

    override fun showDialog() = confirmAction.fire()

    override fun close() {
        // Same guard as above; Yes asks the presenter to hide the progress bar, and No only
        // dismisses the dialog.
        activity?.takeUnless { it.isFinishing }?.let { activity ->
            AlertDialog.Builder(activity)
                    .setMessage(StringResourceIds.cancel_registration_message)
                    .setPositiveButton(StringResourceIds.yes) { _, _ -> presenter?.hideProgressBar() }
                    .setNegativeButton(StringResourceIds.no, null)
                    .show()
        }
    }
}

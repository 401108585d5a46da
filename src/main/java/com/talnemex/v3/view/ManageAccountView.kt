/*
 * Binds an account address form to a presenter in both directions. Each field's text listener
 * copies the current AccountInfo with only that field changed and sends the whole copy to
 * presenter.setItem. showManageAccountState writes a state back into the fields and their error
 * texts, sets the progress and content visibility, and shows at most one dialog. The isUpdating
 * flag is raised only during that write-back, so the fields' own change callbacks don't send the
 * presenter's values back to it. The dialog buttons either call close, which finishes the
 * activity, or call the presenter.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.ui.activity.finishSafe
import app.ui.view.onTextChanged
import app.ui.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.v3.contract.ItemView
import com.talnemex.v3.contract.ManageAccount
import com.talnemex.v3.contract.ManageAccountState
import com.talnemex.v3.contract.ManageAccountView2
import com.talnemex.v3.items.AccountInfo

/**
 * Account address form. Every edit goes to the presenter as a whole AccountInfo; the state's
 * status decides the progress and the dialog shown.
 */
class ManageAccountView(
    private val progress: View,
    private val content: View,
    private val email: EditText,
    private val country: EditText,
    private val city: EditText,
    private val postcode: EditText,
    private val address: EditText,
    private val activity: Activity
) : MvpView<ItemView>(), ManageAccountView2 {
    /**
     * The last info taken from a state. It stays null until a state carries info, and every edit
     * is dropped while it is null.
     */
    private var info: AccountInfo? = null
    /**
     * The dialog currently shown, if any. Every state replaces it.
     */
    private var dialog: AlertDialog? = null
    // Set while the state is written into the fields, so their callbacks don't reach the presenter
    private var isUpdating = false

    /**
     * Typing into city, for example, sends info.copy(city = text) with the other four fields
     * unchanged.
     */
    init {
        email.onTextChanged { edit { copy(email = it) } }
        country.onTextChanged { edit { copy(country = it) } }
        city.onTextChanged { edit { copy(city = it) } }
        postcode.onTextChanged { edit { copy(postcode = it) } }
        address.onTextChanged { edit { copy(address = it) } }
    }

    /**
     * Applies change to the last AccountInfo and passes the result to the presenter. Nothing is
     * sent while isUpdating is set or before any info has arrived.
     */
    private fun edit(change: AccountInfo.() -> AccountInfo) {
        if (!isUpdating) info?.change()?.let { presenter?.setItem(it) }
    }

    /**
     * Writes the value only when it differs from the shown text, so an equal value leaves the text
     * and cursor alone. A null errorRes clears the field's error.
     */
    private fun EditText.bind(value: String, errorRes: Int?) {
        if (text.toString() != value) setText(value)
        error = errorRes?.let { resources.getString(it) }
    }

    override fun showManageAccountState(state: ManageAccountState) {
        progress.setVisible(state.status == ManageAccount.Status.LOADING)
        content.setVisible(state.info != null)
        info = state.info
        state.info?.let {
            // The flag covers all five binds, so their setText calls produce no edit.
            isUpdating = true
            email.bind(it.email, state.emailError)
            country.bind(it.country, state.countryError)
            city.bind(it.city, state.cityError)
            postcode.bind(it.postcode, state.postcodeError)
            address.bind(it.address, state.addressError)
            isUpdating = false
        }
        // The old dialog's listener is removed first, so dismissing it here does not call
        // presenter.showItemDetails.
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        // Only the three dialog statuses build a dialog, and any other status leaves none.
        // Dismissing a new dialog, by a button or by back, calls presenter.showItemDetails.
        dialog = when (state.status) {
            ManageAccount.Status.SAVE_CONFIRMATION_DIALOG -> AlertDialog.Builder(activity)
                .setMessage(StringResourceIds.you_have_unsaved_changes)
                .setPositiveButton(StringResourceIds.save) { _, _ -> presenter?.showItemError() }
                .setNegativeButton(StringResourceIds.close_without_save) { _, _ -> close() }
            ManageAccount.Status.EXIT_WITHOUT_SAVE_DIALOG -> AlertDialog.Builder(activity)
                .setMessage(StringResourceIds.data_may_be_lost_if_you_exit_now)
                .setPositiveButton(StringResourceIds.exit) { _, _ -> close() }
                .setNegativeButton(android.R.string.cancel, null)
            ManageAccount.Status.SERVER_ERROR_DIALOG -> AlertDialog.Builder(activity)
                .setMessage(StringResourceIds.unknown_server_error)
                .setPositiveButton(android.R.string.ok, null)
            else -> null
        }?.setOnDismissListener { presenter?.showItemDetails() }?.show()
    }

    override fun close() = activity.finishSafe()
}

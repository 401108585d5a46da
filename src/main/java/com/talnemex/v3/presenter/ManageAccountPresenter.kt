/*
 * Edits account information in one ManageAccountState whose status drives loading and the dialogs,
 * and renders the view after each change. On attach it loads the account once and keeps a copy to
 * detect unsaved edits. setItem validates each edit into string ids for errors. showItemError
 * saves the data, and handleBack turns the back press into a save or discard dialog.
 */
package com.talnemex.v3.presenter

import app.res.config.StringIds
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithCallbackNoParams
import com.talnemex.mvp.tasks.toTask as toTaskWithParamsAndCallbacks
import com.talnemex.v3.contract.ItemView
import com.talnemex.v3.contract.ManageAccount
import com.talnemex.v3.contract.ManageAccountState
import com.talnemex.v3.contract.ManageAccountView2
import com.talnemex.v3.interactors.profile.LoadAccountInfoInteractor
import com.talnemex.v3.interactors.profile.UpdateAccountInfoInteractor
import com.talnemex.v3.items.AccountInfo
import com.talnemex.v3.view.password.EmailValidator

class ManageAccountPresenter : MvpPresenter<ManageAccountView2>(), ItemView {

    private val accountLoader = LoadAccountInfoInteractor()
    private val saveInteractor = UpdateAccountInfoInteractor()

    /**
     * Copy of the info as loaded; handleBack compares against it to find unsaved edits.
     */
    private var originalInfo: AccountInfo? = null
    private var state = ManageAccountState(ManageAccount.Status.LOADING, null)

    override fun setItem(item: AccountInfo) {
        // A blank email is allowed; only a non-blank email that fails EmailValidator is an error.
        val emailError = if (item.email.isBlank() || EmailValidator.isValid(item.email))
            null
        else
            StringIds.invalid_email_format
        // Country and postcode allow 64 characters, city and address 200. A 65-character country
        // gets an error, one of exactly 64 does not, and null fields never do.
        val countryError = if (isTooLong(item.country, 64)) StringIds.maximum_length_exceeded else null
        val cityError = if (isTooLong(item.city, 200)) StringIds.maximum_length_exceeded else null
        val postcodeError = if (isTooLong(item.postcode, 64)) StringIds.maximum_length_exceeded else null
        val addressError = if (isTooLong(item.address, 200)) StringIds.maximum_length_exceeded else null

        // Every edit sets the status back to IDLE, which also closes any dialog shown.
        state = state.copy(
            status = ManageAccount.Status.IDLE,
            info = item,
            emailError = emailError,
            countryError = countryError,
            cityError = cityError,
            postcodeError = postcodeError,
            addressError = addressError
        )
        renderState()
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Loads only when no info is held, so a reattach keeps edits in progress.
        if (state.info == null) {
            renderState()
            addTask(accountLoader.toTaskWithCallbackNoParams {
                // originalInfo is set before setItem so unedited data compares equal in
                // handleBack; a null result leaves the status at LOADING.
                originalInfo = it
                it?.let(::setItem)
            })
        }
        renderState()
    }

    override fun showItemDetails() {
        // Leaves the save confirmation dialog; other statuses are unchanged.
        if (state.status == ManageAccount.Status.SAVE_CONFIRMATION_DIALOG) {
            setStatus(ManageAccount.Status.IDLE)
        }
    }

    override fun showItemError() {
        // Saves the current info: error shows the server error dialog, success closes the view.
        // With no info the status stays LOADING and nothing is sent.
        setStatus(ManageAccount.Status.LOADING)
        state.info?.also { info ->
            this@ManageAccountPresenter.addTask(
                saveInteractor.toTaskWithParamsAndCallbacks(
                    info,
                    onError = { setStatus(ManageAccount.Status.SERVER_ERROR_DIALOG) },
                    onSuccess = { view?.close() }))
        }
    }

    /**
     * Returns true when the back press was handled here, and false when the info equals
     * originalInfo, leaving back to the caller.
     */
    fun handleBack(): Boolean {
        return when {
            state.info != originalInfo -> {
                // The first back press opens a dialog: discard if any field has an error, save
                // confirmation if not. A press while either dialog shows closes the view without
                // saving.
                if (state.status != ManageAccount.Status.SAVE_CONFIRMATION_DIALOG &&
                    state.status != ManageAccount.Status.EXIT_WITHOUT_SAVE_DIALOG
                ) {
                    setStatus(if (hasValidationErrors()) ManageAccount.Status.EXIT_WITHOUT_SAVE_DIALOG else ManageAccount.Status.SAVE_CONFIRMATION_DIALOG)
                } else
                    view?.close()
                true
            }
            else -> false
        }
    }

    /**
     * True if any of the five field errors is set.
     */
    private fun hasValidationErrors() = listOfNotNull(
        state.emailError,
        state.countryError,
        state.cityError,
        state.postcodeError,
        state.addressError
    ).isNotEmpty()

    private fun isTooLong(value: String?, maxLength: Int) = value != null && value.length > maxLength

    private fun setStatus(status: ManageAccount.Status) {
        state = state.copy(status = status)
        renderState()
    }

    private fun renderState() {
        view?.showManageAccountState(state)
    }
}

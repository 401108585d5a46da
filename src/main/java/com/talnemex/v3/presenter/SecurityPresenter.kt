package com.talnemex.v3.presenter

import app.navigation.PageRouter
import com.talnemex.app.Page
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.ContentListView
import com.talnemex.v3.contract.ErrorPageView
import com.talnemex.v3.interactors.security.PinChangeInteractor
import com.talnemex.v3.interactors.security.SecuritySettingsInteractor
import com.talnemex.v3.interactors.wrap.ContentStateInteractor
import com.talnemex.v3.utils.FingerprintManager

/**
 * Security settings: PIN on/off and change, parental control (behind the PIN) and fingerprint
 * unlock. The switches of SecuritySettingsView arrive through the ErrorPageView calls.
 */
class SecurityPresenter : MvpPresenter<ContentListView>(), ErrorPageView {
    private val settingsLoader = ContentStateInteractor(SecuritySettingsInteractor())
    private val parentalControlInteractor = PinChangeInteractor()
    private val pinCodeValidator = bindChildTo(PinCodeValidatorPresenter()) { getContentNavigation() }

    override fun onViewAttached() {
        super.onViewAttached()
        runTask(settingsLoader.toTask { view?.showContent(it) })
    }

    // The change PIN button
    override fun showNoConnection() {
        PageRouter.navigateWithOptions(Page.CHANGE_PIN)
    }

    // PIN switched on
    override fun showServerError() {
        PageRouter.navigateWithOptions(Page.CREATE_PIN)
    }

    // PIN switched off
    override fun hideRetryButton() {
        PageRouter.navigateWithOptions(Page.DROP_PIN)
    }

    // Parental control switched on
    override fun showLoginButton() {
        pinCodeValidator.interactWithPinValidationIfNeeded(parentalControlInteractor, true)
    }

    // Parental control switched off
    override fun hideLoginButton() {
        pinCodeValidator.interactWithPinValidationIfNeeded(parentalControlInteractor, false)
    }

    // Fingerprint switched on
    override fun showEmptyState() {
        PageRouter.navigateWithOptions(Page.ENABLE_FINGERPRINT)
    }

    // Fingerprint switched off
    override fun showRetryButton() {
        FingerprintManager.clearPin()
    }
}

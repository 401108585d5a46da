/*
 * Drives a menu of pages and profiles. While attached, it renders each state from NavMenuPresenter
 * on the view. List events map to edit mode, to profile display and to navigation. Secure pages,
 * the current-profile action and profile switches go through a child PinCodeValidatorPresenter,
 * which runs the given action once its check passes.
 */
package com.talnemex.v3.presenter

import g.d.s.contracts.ListEvents
import g.d.s.contracts.ListItem
import g.d.s.contracts.State
import g.d.s.contracts.ProfileSelectionView
import com.talnemex.analytics.AnalyticsTracker
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.v3.interactors.profile.SwitchProfileInteractor
import com.talnemex.v3.items.NavMenuPresenter

class MainMenuPresenter : MvpPresenter<ProfileSelectionView>(), ListEvents {

    /**
     * Holds the most recent state received from profileEvents.
     */
    private var boundView: State? = null
    private val profileEvents = NavMenuPresenter()
    private val profilesInteractor = SwitchProfileInteractor()

    /**
     * Shows progress, then opens the main screen through the view's navigation.
     */
    private fun closeMenuAndOpenHome() {
        view?.showProgress()
        view?.navigation?.resumeMain()
    }

    private val pinCodeValidator = bindChildTo(PinCodeValidatorPresenter()) { contract }

    /**
     * The load-more event switches the menu's edit mode on or off.
     */
    override fun onLoadMore() {
        profileEvents.toggleEditMode()
    }

    fun resumeProfileEvents() {
        profileEvents.disableEditMode()
    }

    override fun onRefresh() {
        // Shows the current profile only after the PIN check passes.
        pinCodeValidator.validatePinIfRequiredForSecurity { view?.navigation?.showCurrentProfile() }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        addTask(
            profileEvents.toTaskWithResultNoParams {
                boundView = it
                // Each state is passed to both showState and updateState on the view.
                view?.showState(it)
                view?.updateState(it)
            }
        )
    }

    override fun onItemClick(item: ListItem) {
        when (item) {
            is ListItem.Page -> {
                // Secure pages open only from the validator's callback; other pages open at once.
                // Both paths then show progress.
                if (item.secure) {
                    pinCodeValidator.validatePinIfRequiredForSecurity {
                        view?.navigation?.showPage(item.page)
                        view?.showProgress()
                    }
                } else {
                    view?.navigation?.showPage(item.page)
                    view?.showProgress()
                }
            }
            is ListItem.Profile -> {
                // The validator gets the switch interactor and the chosen profile; once it
                // finishes, progress shows and the main screen opens.
                pinCodeValidator.interactWithPinValidationIfNeeded(profilesInteractor, item.profile) {
                    closeMenuAndOpenHome()
                }
            }
        }
    }

    override fun onDismiss() {
        // Dismissing records a not-authorized event, then sends the user to sign-in.
        AnalyticsTracker.trackNotAuthorized()
        view?.navigation?.signIn()
    }
}

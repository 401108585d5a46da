package com.talnemex.v3.presenter

import g.d.s.contracts.ListEvents
import g.d.s.contracts.ListItem
import g.d.s.contracts.ListState
import g.d.s.contracts.ProfileSelectionView
import com.talnemex.analytics.AnalyticsTracker
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.v3.interactors.profile.SwitchProfileInteractor
import com.talnemex.v3.items.NavMenuPresenter

class MainMenuPresenter : MvpPresenter<ProfileSelectionView>(), ListEvents {

    private var boundView: ListState? = null
    private val profileEvents = NavMenuPresenter()
    private val profilesInteractor = SwitchProfileInteractor()

    /**
     * Shows progress, then opens notifications through the view's navigation.
     */
    private fun closeMenuAndOpenHome() {
        view?.showProgress()
        view?.navigation?.showNotifications()
    }

    /**
     * Secure pages and profile switches go through this validator.
     */
    private val pinCodeValidator = bindChildTo(PinCodeValidatorPresenter()) { contract }

    override fun onLoadMore() {
        profileEvents.toggleEditMode()
    }

    fun resumeProfileEvents() {
        profileEvents.disableEditMode()
    }

    override fun onRefresh() {
        pinCodeValidator.requirePinThen { view?.navigation?.showRegistration() }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        addTask(
            profileEvents.toTaskWithResultNoParams {
                // Keeps the latest state from the menu events.
                boundView = it
                view?.showState(it)
                view?.updateState(it)
            }
        )
    }

    override fun onItemClick(item: ListItem) {
        when (item) {
            is ListItem.PageListItem -> {
                // A secure page needs the PIN before it opens; both branches then navigate and
                // show progress.
                if (item.isSecure) {
                    pinCodeValidator.requirePinThen {
                        view?.navigation?.showProductPurchaseFlow(item.page)
                        view?.showProgress()
                    }
                } else {
                    view?.navigation?.showProductPurchaseFlow(item.page)
                    view?.showProgress()
                }
            }
            is ListItem.ProfileListItem -> {
                // closeMenuAndOpenHome runs only from the callback given to the validator.
                pinCodeValidator.switchProfileWithPin(profilesInteractor, item.profile) {
                    closeMenuAndOpenHome()
                }
            }
        }
    }

    override fun onDismiss() {
        AnalyticsTracker.trackNotAuthorized()
        view?.navigation?.showFeaturedProductDetailsInfo()
    }
}

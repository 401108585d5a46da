/*
 * Shows the profile list, loading profiles again each time a view attaches.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithCallbackNoParams
import com.talnemex.v3.contract.ProfileView
import com.talnemex.v3.interactors.profile.ProfilesInteractor

class ProfilesListPresenter : MvpPresenter<ProfileView>() {
    private val profilesInteractor = ProfilesInteractor()
    private val loadingIndicator = LoadingStatePresenter()

    init {
        // The loading indicator is bound to getProfileActions(). A ConnectionPresenter is bound to
        // getProfileNavigation(), and its two lambdas switch that same indicator's loading flag
        // off and on.
        bindChildTo(loadingIndicator) { getProfileActions() }
        bindChildTo(ConnectionPresenter(
                { loadingIndicator.setLoading(false) },
                { loadingIndicator.setLoading(true) }
        )) { getProfileNavigation() }
    }

    private fun loadUsers() {
        runTask(profilesInteractor.toTaskWithCallbackNoParams { profiles -> view?.showProfiles(profiles) })
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Because this runs on every attach, each re-attached view gets a fresh list through
        // showProfiles.
        loadUsers()
    }
}

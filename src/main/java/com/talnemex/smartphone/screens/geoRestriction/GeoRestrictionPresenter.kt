/*
 * Builds the geo restriction screen state. On attach it renders Loading, then in a coroutine reads
 * the restriction settings and the login status and renders a Visible state. Each action in that
 * state is a lambda, or null when the action is not offered. Signing out logs the user out and
 * runs the whole load again, so the set of actions is recomputed.
 */
package com.talnemex.smartphone.screens.geoRestriction

import com.talnemex.api.AuthManager
import com.talnemex.features.geoRestriction.GeoRestrictionSettingsRepository
import com.talnemex.mvp.MvpPresenter
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.screens.geoRestriction.GeoRestrictionView.GeoRestrictionState

class GeoRestrictionPresenter : MvpPresenter<GeoRestrictionView>() {

    override fun onViewAttached() {
        super.onViewAttached()
        load()
    }

    private fun load() {
        view?.renderState(GeoRestrictionState.Loading)
        launch {
            val settings = GeoRestrictionSettingsRepository.getSettings()
            val loggedIn = AuthManager.isLoggedIn()
            // The state is built inside suspendWithView, so router here is the attached view's
            // router.
            suspendWithView {
                renderState(
                    GeoRestrictionState.Visible(
                        title = settings.title,
                        subtitle = settings.subtitle,
                        signOut = if (loggedIn) ({ signOut() }) else null,
                        signIn = if (!loggedIn && settings.allowVipAccess) ({ router.signIn() }) else null,
                        reportProblem = if (settings.useFeedback) ({ router.showFeedback() }) else null,
                        launchInternationalVersion = settings.internationalVersionLink?.let { link -> { router.webPage(link) } },
                        goToDownloads = if (DownloadsManager.featureEnabled) ({ router.showDownloads() }) else null
                    )
                )
            }
        }
    }

    private fun signOut() {
        AuthManager.logout()
        // Reloading recomputes the actions for the logged-out user: signOut becomes null and
        // signIn may appear.
        load()
    }
}

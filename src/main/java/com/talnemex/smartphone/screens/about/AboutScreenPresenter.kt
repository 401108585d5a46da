/*
 * Drives the about screen. On each attach it records an analytics event and shows app info, and
 * each link action resolves a URL from config and opens it inside the app.
 */
package com.talnemex.smartphone.screens.about

import com.talnemex.analytics.AnalyticsTracker
import com.talnemex.features.about.AppInfo
import com.talnemex.features.about.NavigateToWebPageFormConfigInteractor
import com.talnemex.mvp.MvpPresenter

class AboutScreenPresenter : MvpPresenter<AboutScreenViewContract>(), AboutScreenNavigator {

    /**
     * All three link actions share this interactor. Both callbacks use view?., so they do nothing
     * if the view is gone by the time they run.
     */
    private val configPageNavigationInteractor = NavigateToWebPageFormConfigInteractor(
        doIfOffline = { view?.showNoInternetError() },
        goToUrl = { view?.router?.webPage(url = it, sameApp = true) }
    )

    override fun onViewAttached() {
        super.onViewAttached()

        AnalyticsTracker.trackAbout()
        view?.showInfo(AppInfo.create(applicationContext))
    }

    override fun goToUserAgreement() {
        launch {
            // The lambda chooses which config field supplies the URL; the other two actions differ
            // only in this field.
            configPageNavigationInteractor.navigateToUrl { it.eulaPath }
        }
    }

    override fun goToPrivacyPolicy() {
        launch {
            configPageNavigationInteractor.navigateToUrl { it.privacyPath }
        }
    }

    override fun goToWebVersion() {
        launch {
            configPageNavigationInteractor.navigateToUrl { it.mainSiteUrl }
        }
    }
}

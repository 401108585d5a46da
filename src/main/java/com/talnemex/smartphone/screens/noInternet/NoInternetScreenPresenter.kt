/*
 * Drives the offline screen. On attach it shows the downloads button according to whether the
 * downloads feature is enabled. It then observes an offline-aware page and opens it once it
 * arrives. Button clicks are routed through the view's router.
 */
package com.talnemex.smartphone.screens.noInternet

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toRxSingle
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.v3.interactors.pages.OfflineAwarePageInteractor

class NoInternetScreenPresenter : MvpPresenter<NoInternetScreenView>() {
    override fun onViewAttached() {
        super.onViewAttached()
        view?.showState(NoInternetScreenView.State(DownloadsManager.featureEnabled))
        // The task is bound to the presenter, so a page that arrives after detach finds a null
        // view and does nothing.
        OfflineAwarePageInteractor()
                .observePage()
                .toRxSingle(onSuccess = {
                    view?.openPage(it)
                }).bind()
    }

    fun onDownloadsClick() {
        view?.router?.showDownloads()
    }

    fun onAboutClick() {
        view?.router?.showAbout()
    }
}

/*
 * Serves the account screen: on view attach it subscribes to account statuses and shows either a
 * loading indicator or the account options. Most menu actions go straight to PageRouter
 * destinations, and purchases go through the view's router. Signing out runs the logout interactor
 * and then closes the view.
 */
package com.talnemex.v3.presenter

import app.navigation.PageRouter
import com.talnemex.app.Page
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskNoParams
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.utils.AnalyticsEvents
import com.talnemex.v3.contract.NavigationScreen
import com.talnemex.v3.contract.ProfileActions
import com.talnemex.v3.interactors.profile.LogoutInteractor
import com.talnemex.v3.interactors.subscriptions.AccountStatusesInteractor
import com.talnemex.v3.interactors.wrap.ContentStateInteractor
import com.talnemex.v3.items.ScreenStatus

open class AccountPresenter : MvpPresenter<NavigationScreen>(),
    ProfileActions {
    private val signOutTask = LogoutInteractor()
    /**
     * Each result of this loader is destructured into a status and a content value in
     * onViewAttached.
     */
    private val accountStatusesLoader = ContentStateInteractor(AccountStatusesInteractor())

    protected fun closeView() {
        view?.close()
    }

    override fun openPurchases() {
        // Unlike the other open actions, this one calls router() inside postWithView instead of
        // using PageRouter.
        postWithView { router().showUserPurchases() }
    }

    override fun openManageAccount() {
        PageRouter.navigateWithOptions(Page.MANAGE_ACCOUNT)
    }

    override fun openSecurity() {
        PageRouter.navigateWithOptions(Page.SECURITY)
    }

    override fun openChangePassword() {
        PageRouter.navigateWithOptions(Page.CHANGE_PASSWORD)
    }

    fun logScreen() {
        AnalyticsEvents.logScreenEvent()
    }

    override fun onViewAttached() {
        super.onViewAttached()
        addTask(accountStatusesLoader.toTaskWithResultNoParams { (status, content) ->
            if (status == ScreenStatus.LOADING) {
                view?.showLoading()
            } else if (content != null) {
                view?.showAccountOptions(content)
            }
        })
    }

    override fun openPromoCode() {
        PageRouter.navigateWithOptions(Page.PROMO_CODE)
    }

    override fun openCards() {
        PageRouter.navigateWithOptions(Page.CARDS)
    }

    override fun signOut() {
        // closeView is the callback given to the logout task, and it does nothing if no view is
        // attached.
        addTask(signOutTask.toTaskNoParams {
            closeView()
        })
    }
}

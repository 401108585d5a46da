/*
 * Drives the account screen. The constructor attaches click handlers that forward to the
 * ProfileActions presenter. The presenter then switches the rows between a loading state and the
 * option set it supplies. showLoading hides every row and shows the progress view, and
 * showAccountOptions hides the progress view and shows each row by its flag. Navigation goes
 * through the injected router.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.ui.activity.finishSafe
import app.ui.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.AccountOptions
import com.talnemex.v3.contract.NavigationScreen
import com.talnemex.v3.contract.ProfileActions
import com.talnemex.v3.navigation.Router

class AccountView(
    private val activity: Activity,
    private val progressView: View,
    private val subscriptionsView: View,
    private val cardsView: View,
    private val manageAccountView: View,
    private val changePasswordView: View,
    private val securityView: View,
    private val promoCodeView: View,
    private val purchasesView: TextView,
    private val router: Router,
    private val signOutView: View
) : MvpView<ProfileActions>(), NavigationScreen {
    init {
        // Subscriptions go straight to the router. Every other row goes through presenterOf(), so
        // its taps are ignored while no presenter is attached.
        subscriptionsView.setOnClickListener { router.showSubscriptions() }
        cardsView.setOnClickListener { presenterOf()?.openCards() }
        manageAccountView.setOnClickListener { presenterOf()?.openManageAccount() }
        changePasswordView.setOnClickListener { presenterOf()?.openChangePassword() }
        securityView.setOnClickListener { presenterOf()?.openSecurity() }
        promoCodeView.setOnClickListener { presenterOf()?.openPromoCode() }
        signOutView.setOnClickListener { presenterOf()?.signOut() }
        purchasesView.setOnClickListener { presenterOf()?.openPurchases() }
    }

    /**
     * Change password is always shown once options arrive. The other rows follow their own flag in
     * options, with the security row tied to isRestorePurchasesEnabled.
     */
    override fun showAccountOptions(options: AccountOptions) {
        progressView.setVisible(false)
        changePasswordView.setVisible(true)
        subscriptionsView.setVisible(options.isSubscribed)
        promoCodeView.setVisible(options.isPromocodeEnabled)
        cardsView.setVisible(options.isCardsEnabled)
        manageAccountView.setVisible(options.isAccountEnabled)
        purchasesView.setVisible(options.isPurchasesEnabled)
        securityView.setVisible(options.isRestorePurchasesEnabled)
        manageAccountView.setVisible(options.isAccountEnabled)
        signOutView.setVisible(options.isAuthorized)
    }

    override fun showLoading() {
        progressView.setVisible(true)
        subscriptionsView.setVisible(false)
        cardsView.setVisible(false)
        manageAccountView.setVisible(false)
        changePasswordView.setVisible(false)
        promoCodeView.setVisible(false)
        securityView.setVisible(false)
        purchasesView.setVisible(false)
        // Sign-out is set to View.INVISIBLE directly, so it keeps its layout space while hidden.
        signOutView.visibility = View.INVISIBLE
    }

    /**
     * Closing finishes the host activity through finishSafe, and router() hands the injected
     * router to NavigationScreen callers.
     */
    override fun close() = activity.finishSafe()

    override fun router() = router
}

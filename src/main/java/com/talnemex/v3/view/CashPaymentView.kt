/*
 * Shows a payment web page as a LoginView and switches between the web view and a no-internet view
 * according to StatusView.isActive. Page titles go to the setTitle callback, and load progress
 * drives the progress bar.
 */
package com.talnemex.v3.view

import android.view.View
import android.widget.ProgressBar
import app.ui.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.LoginView
import com.talnemex.widgets.ExtendedWebView

class CashPaymentView(
    private val webView: ExtendedWebView,
    val progressView: ProgressBar,
    private val noInternetView: View,
    val setTitle: (title: String) -> Unit
) : MvpView<Any>(), LoginView {

    /**
     * StatusView is given updateVisibility as its callback, so its state changes can update which
     * view is shown.
     */
    private val loginNavigation: StatusView = StatusView { updateVisibility() }

    override fun getLoginNavigation() = loginNavigation

    override fun showLoginError(url: String) {
        webView.setUrl(url)
        updateVisibility()
    }

    private fun updateVisibility() {
        // Exactly one of the web view and the no-internet view is visible at a time.
        webView.setVisible(loginNavigation.isActive)
        noInternetView.setVisible(!loginNavigation.isActive)
    }

    init {
        webView.addTitleListener(object : ExtendedWebView.TitleListener {
            override fun onTitleChanged(title: String?) {
                // A null page title is passed on as an empty string.
                setTitle(title.orEmpty())
            }
        })
        webView.addProgressListener(object : ExtendedWebView.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                progressView.progress = progress
                // The progress bar stays visible until progress reaches 100, then hides.
                progressView.setVisible(progress < 100)
            }
        })
    }

}

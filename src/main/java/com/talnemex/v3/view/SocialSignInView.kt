/*
 * Hosts a web sign-in page and reports what it shows to a SocialSignInPresenter. Each page title
 * goes both to the screen title and to the presenter's onPageTitle. Load progress drives the
 * progress bar, and a load error replaces the web view with the no-internet view. The start url is
 * read from the presenter's authUrl inside withPresenter, and the presenter drives the view back
 * through the ViewActions methods.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import app.ui.activity.finishSafe
import app.ui.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.ViewActions
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.presenter.SocialSignInPresenter
import com.talnemex.widgets.ExtendedWebView

/**
 * Shows the social network's sign-in page. Page titles go to the presenter, which picks the
 * sign-in code out of them.
 */
class SocialSignInView(
    private val webView: ExtendedWebView,
    private val progress: ProgressBar,
    private val noInternetView: View,
    private val activity: Activity,
    private val router: Router,
    private val setTitle: (String) -> Unit
) : MvpView<SocialSignInPresenter>(), ViewActions {

    init {
        webView.addTitleListener(object : ExtendedWebView.TitleListener {
            override fun onTitleChanged(title: String?) {
                // A null title becomes an empty string for both receivers.
                setTitle(title.orEmpty())
                presenter?.onPageTitle(title.orEmpty())
            }
        })
        webView.addProgressListener(object : ExtendedWebView.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                // The outer class is named because the listener's parameter hides the progress
                // field.
                this@SocialSignInView.progress.progress = progress
                // The bar stays visible below 100 and hides once progress reaches 100.
                this@SocialSignInView.progress.setVisible(progress < 100)
            }
        })
        webView.addErrorListener(object : ExtendedWebView.ErrorListener {
            override fun onError() {
                noInternetView.setVisible(true)
                webView.setVisible(false)
            }
        })
        withPresenter { webView.setUrl(authUrl) }
    }

    /**
     * Only shows the bar. The next progress update decides its visibility again.
     */
    override fun showLoading() {
        progress.setVisible(true)
    }

    override fun showMessage(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    override fun dismiss() = activity.finishSafe()

    override fun setButtonEnabled(enabled: Boolean) {
        webView.isEnabled = enabled
    }
}

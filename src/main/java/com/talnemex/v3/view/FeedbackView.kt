/*
 * Hosts a web page in an ExtendedWebView, loading the URL received through showPhoneError and
 * reporting titles, load progress and finished pages outward. A nested NavigationContract view is
 * attached to a ConnectionPresenter from onAttach to onDetach. Through it, that presenter switches
 * between the web view and the no-internet placeholder. Finished-page events go to this view's own
 * presenter via showPassword, titles go to the setPageTitle callback, and progress drives the
 * progress bar.
 */
package com.talnemex.v3.view

import android.view.View
import android.webkit.CookieManager
import android.widget.ProgressBar
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.NavigationContract
import com.talnemex.v3.contract.PasswordContract
import com.talnemex.v3.contract.PhoneContract
import com.talnemex.v3.presenter.ConnectionPresenter
import com.talnemex.widgets.ExtendedWebView

class FeedbackView(private val webView: ExtendedWebView,
                   private val progressBar: ProgressBar,
                   private val noInternetView: View,
                   private val setPageTitle: (title: String) -> Unit) : MvpView<PasswordContract>(), PhoneContract {

    /**
     * Follows the connection while this view is attached.
     */
    private val connection = ConnectionPresenter()
    private val navigation: NavigationContract

    init {
        // Toggles between the web view and the no-internet placeholder
        navigation = object : MvpView<Any>(), NavigationContract {
            override fun onShowNavigation() {
                ViewUtils.setVisible(noInternetView, false)
                ViewUtils.setVisible(webView, true)
            }

            override fun onHideNavigation() {
                ViewUtils.setVisible(noInternetView, true)
                ViewUtils.setVisible(webView, false)
            }
        }

        // Cookies are cleared at construction, so each new instance starts with an empty cookie
        // store.
        CookieManager.getInstance().removeAllCookie()
        PlayerConfig.setDebugMode(true)

        webView.addPageFinishedListener {
            // The value reported for a finished page is forwarded to the presenter only if one is
            // attached.
            presenter?.showPassword(it)
        }

        webView.addTitleListener(object : ExtendedWebView.TitleListener {
            override fun onTitleChanged(title: String?) {
                // A null title is passed on as an empty string, so the callback never receives
                // null.
                setPageTitle(title.orEmpty())
            }
        })

        webView.addProgressListener(object : ExtendedWebView.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                progressBar.progress = progress
                // The bar stays visible until loading reaches 100. For example, progress 40 shows
                // it at 40, and progress 100 hides it.
                ViewUtils.setVisible(progressBar, progress < 100)
            }
        })
    }

    override fun onAttach() {
        super.onAttach()
        // Attaching here and detaching in onDetach means the placeholder is only toggled while
        // this view is attached.
        connection.attachView(navigation)
    }

    override fun onDetach() {
        super.onDetach()
        connection.detach()
    }

    override fun showPhoneError(url: String) {
        webView.setUrl(url)
    }
}

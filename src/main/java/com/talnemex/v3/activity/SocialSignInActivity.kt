/*
 * Builds the social sign-in screen: the presenter gets the "type" extra, and the view wraps the
 * web view, progress bar, offline text, a router and a title setter.
 */
package com.talnemex.v3.activity

import android.widget.ProgressBar
import android.widget.TextView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ViewActions
import com.talnemex.v3.items.SocialType
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.SocialSignInPresenter
import com.talnemex.v3.view.SocialSignInView
import com.talnemex.widgets.ExtendedWebView

class SocialSignInActivity : MvpActivity<SocialSignInPresenter, ViewActions>() {
    /**
     * The as? cast gives null when the extra is missing or is not a SocialType.
     */
    override fun createPresenter(): SocialSignInPresenter =
        SocialSignInPresenter(getExtras().getSerializable("type") as? SocialType)

    override fun createView(): ViewActions {
        // The layout must be set first, or the findViewById calls below return null.
        setContentView(R.layout.activity_social_sign_in)
        val webView = findViewById<ExtendedWebView>(R.id.webView)
        return SocialSignInView(
            webView,
            findViewById<ProgressBar>(R.id.progress),
            findViewById<TextView>(R.id.noInternetView),
            this,
            RouterImpl(this),
            { supportActionBar?.title = it }
        )
    }
}

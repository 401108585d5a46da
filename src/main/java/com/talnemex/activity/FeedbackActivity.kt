package com.talnemex.activity

import android.widget.ProgressBar
import android.widget.TextView
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.activity.MvpActivity
import com.talnemex.v3.contract.PhoneContract
import com.talnemex.v3.presenter.SendLogPresenter
import com.talnemex.v3.view.FeedbackView
import com.talnemex.widgets.ExtendedWebView

class FeedbackActivity : MvpActivity<SendLogPresenter, PhoneContract>() {
    override fun createPresenter() = SendLogPresenter()

    override fun createView(): PhoneContract {
        // The layout must be set before the findViewById calls, or they return null.
        setContentView(LayoutIds.activity_feedback)
        // The lambda forwards its argument to the support action bar, and does nothing when there
        // is none.
        return FeedbackView(
                findViewById<ExtendedWebView>(ViewIds.webView),
                findViewById<ProgressBar>(ViewIds.progress),
                findViewById<TextView>(ViewIds.noInternetView)
        ) { supportActionBar?.setTitle(it) }
    }

    override fun onBackPressed() {
        // Back first steps through the web view's history. The activity handles back itself only
        // when goBack returns false or the view is absent.
        findViewById<ExtendedWebView>(ViewIds.webView)?.takeIf { it.goBack() } ?: super.onBackPressed()
    }
}

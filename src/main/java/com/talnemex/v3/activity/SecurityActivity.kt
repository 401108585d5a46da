/*
 * Security settings screen: SecurityPresenter drives a SecuritySettingsView that is handed the
 * loading indicator, the no-internet and content layouts, the PIN switch and change-PIN control,
 * the parental-control and fingerprint title, layout and switch views, and the support fragment
 * manager.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ContentListView
import com.talnemex.v3.presenter.SecurityPresenter
import com.talnemex.v3.view.SecuritySettingsView

/**
 * Security settings: PIN, parental control and fingerprint.
 */
class SecurityActivity : MvpActivity<SecurityPresenter, ContentListView>() {
    override fun createPresenter() = SecurityPresenter()

    override fun createView(): ContentListView {
        // The layout must be set first, or the findViewById calls below find nothing.
        setContentView(R.layout.activity_security)
        setTitle(R.string.security)
        return SecuritySettingsView(
            findViewById(R.id.loadingIndicator),
            findViewById(R.id.noInternetView),
            findViewById(R.id.contentLayout),
            findViewById(R.id.pinCodeSwitch),
            findViewById(R.id.changePin),
            findViewById(R.id.parentalControlTitle),
            findViewById(R.id.parentalControlLayout),
            findViewById(R.id.parentalControlSwitch),
            findViewById(R.id.fingerprintLayout),
            findViewById(R.id.fingerprintSwitch),
            findViewById(R.id.fingerprintTitle),
            supportFragmentManager
        )
    }
}

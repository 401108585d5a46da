/*
 * Shows the enable-fingerprint screen by pairing EnableFingerprintPresenter with
 * EnableFingerprintView. The view is built over the loading indicator and the PIN layout and is
 * typed as PlayerScreen.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.contract.PlayerScreen
import com.talnemex.v3.presenter.EnableFingerprintPresenter
import com.talnemex.v3.view.EnableFingerprintView

class EnableFingerprintActivity : MvpActivity<EnableFingerprintPresenter, PlayerScreen>() {
    override fun createPresenter(): EnableFingerprintPresenter = EnableFingerprintPresenter()

    override fun createView(): PlayerScreen {
        setContentView(LayoutIds.enable_fingerprint_activity)

        return EnableFingerprintView(this, findViewById(ViewIds.loadingIndicator), findViewById(ViewIds.pinLayout))
    }
}

/*
 * Hosts the main downloads screen with a presenter that takes no arguments. Back presses are
 * offered to the presenter first and reach default activity handling only when it does not return
 * true.
 */
package com.talnemex.smartphone.screens.downloads.main

import com.talnemex.mvp.inflation.ActivityHost
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.activity.MvpActivity
import com.talnemex.v3.navigation.RouterImpl

class DownloadsScreenActivity :
        MvpActivity<DownloadsScreenPresenter, DownloadsScreenView>() {
    override fun createPresenter() = DownloadsScreenPresenter()
    override fun createView() = DownloadsScreenView(
            ActivityHost(this),
            RouterImpl(this),
            this,
            ScreenDialogsHolder(this, this))

    override fun onBackPressed() {
        if (presenter?.handleBackPressed() != true) {
            super.onBackPressed()
        }
    }
}

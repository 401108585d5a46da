/*
 * Hosts the downloaded-episodes screen for one item. The presenter is built from the "id" intent
 * extra, and creation throws if that extra is missing. Back presses go to the presenter first and
 * fall back to default handling unless it returns true.
 */
package com.talnemex.smartphone.screens.downloads.episodes

import com.talnemex.mvp.inflation.ActivityHost
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.activity.MvpActivity
import com.talnemex.v3.navigation.RouterImpl

class DownloadedEpisodesScreenActivity : MvpActivity<DownloadedEpisodesScreenPresenter, DownloadedEpisodesScreenView>() {
    override fun createPresenter() = DownloadedEpisodesScreenPresenter(intent.getStringExtra("id")!!)
    override fun createView() = DownloadedEpisodesScreenView(ActivityHost(this),
            RouterImpl(this),
            this,
            ScreenDialogsHolder(this, this))

    override fun onBackPressed() {
        if (presenter?.handleBackPressed() != true) {
            super.onBackPressed()
        }
    }
}

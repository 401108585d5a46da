/*
 * Hosts the downloads settings screen, creating its presenter and a view bound to this activity
 * through an ActivityHost.
 */
package com.talnemex.smartphone.screens.downloads.settings

import com.talnemex.mvp.inflation.ActivityHost
import com.talnemex.v3.activity.MvpActivity

class DownloadsSettingsActivity : MvpActivity<DownloadsSettingsPresenter, DownloadsSettingsView>() {
    override fun createPresenter() = DownloadsSettingsPresenter()
    override fun createView() = DownloadsSettingsView(ActivityHost(this), this)
}

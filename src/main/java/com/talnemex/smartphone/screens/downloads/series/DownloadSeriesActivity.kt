/*
 * Hosts the series downloads screen by building a presenter for the series id passed in the
 * launching intent and a view wired to this activity's host, dialogs and router.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.mvp.inflation.ActivityHost
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.activity.MvpActivity
import com.talnemex.v3.navigation.RouterImpl

class DownloadSeriesActivity : MvpActivity<DownloadSeriesPresenter, DownloadSeriesView>() {
    override fun createPresenter(): DownloadSeriesPresenter {
        // The intent must carry an "id" string extra, or the non-null assertion throws before the
        // screen is built.
        return DownloadSeriesPresenter(intent.getStringExtra("id")!!)
    }

    override fun createView(): DownloadSeriesView {
        return DownloadSeriesView(ActivityHost(this), this, ScreenDialogsHolder(this, this), RouterImpl(this, false))
    }
}

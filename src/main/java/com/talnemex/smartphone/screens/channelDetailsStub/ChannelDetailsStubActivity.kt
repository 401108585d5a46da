/*
 * Hosts the channel details stub screen. The presenter takes the channel id from the launching
 * intent's "id" extra, and the view inflates through this activity.
 */
package com.talnemex.smartphone.screens.channelDetailsStub

import com.talnemex.mvp.inflation.ActivityHost
import com.talnemex.v3.activity.MvpActivity

class ChannelDetailsStubActivity : MvpActivity<ChannelDetailsStubPresenter, ChannelDetailsStubView>() {
    override fun createPresenter(): ChannelDetailsStubPresenter =
        ChannelDetailsStubPresenter(channelId = intent.getStringExtra("id"))

    override fun createView(): ChannelDetailsStubView {
        return ChannelDetailsStubView(ActivityHost(this), this)
    }
}

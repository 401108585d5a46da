/*
 * Click callbacks that the channel details stub view forwards to its presenter.
 */
package com.talnemex.smartphone.screens.channelDetailsStub

interface ChannelDetailsStubActions {
    fun onPrimaryActionClick()
    fun onSecondaryActionClick()
}

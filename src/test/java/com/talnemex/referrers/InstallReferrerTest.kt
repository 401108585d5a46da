/*
 * Sends the Play Store install-referrer broadcast and checks that the referrer and the market
 * reach the server with the device's registration.
 */
package com.talnemex.referrers

import android.content.Intent
import android.os.Looper
import com.talnemex.api.DeviceInfo
import com.talnemex.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class InstallReferrerTest : AppTest() {

    @Test
    fun playReferrerGoesOutWithTheDeviceRegistration() {
        app.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"))
        // Idling the main looper delivers the broadcast to its receiver before the token is
        // cleared.
        shadowOf(Looper.getMainLooper()).idle()
        // As after the server dropped the device token: the next request registers the device again.
        DeviceInfo.clearToken()
        // Both !! fail the test if there is no token or the server has no device under it.
        val device = server.deviceOf(DeviceInfo.deviceTokenValue!!)!!
        assertEquals("utm_source=test", device.get("referer").asString)
        assertEquals("google", device.get("market").asString)
    }
}

/*
 * Each test gets a fresh user with PIN 1234 set through the PIN screen, then creates, changes or
 * drops that PIN. Success is judged by the PIN the server stores.
 */
package com.talnemex.v3.activity

import com.talnemex.v3.activity.AuthTestSupport.pin
import org.junit.Assert.assertEquals
import org.junit.Test

class PinCodeTest : AuthTest() {

    @Test
    fun createPin() {
        val user = userWithPin("1234")
        assertEquals("1234", server.pinOf(user))
    }

    @Test
    fun changePin() {
        val user = userWithPin("1234")
        val change = launch<ChangePinCodeActivity>()
        // enterPin waits for the screen's message to change, once after the old PIN and once after
        // the new one.
        enterPin(change, "1234")
        enterPin(change, "5678")
        // The confirming entry is checked at the server instead.
        pin(change, "5678")
        waitUntil { server.pinOf(user) == "5678" }
    }

    @Test
    fun dropPin() {
        val user = userWithPin("1234")
        val drop = launch<DropPinCodeActivity>()
        pin(drop, "1234")
        waitUntil { server.pinOf(user) == null }
    }
}

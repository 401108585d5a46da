/*
 * Plays a second device of the same user through raw HTTP calls to the test server. That device
 * registers, links to the account and starts a movie stream, and only then is the server's
 * concurrent-views limit set to 1. This device's request for the same movie is then refused with a
 * message, and ending the other stream through its heartbeat URL lets Retry load it. `@After`
 * clears the limit again.
 */
package com.talnemex.smartphone.screens.player.online

import android.content.Intent
import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talnemex.api.AuthManager
import com.talnemex.app.AppConstants
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.v3.entities.SignedInTest
import com.talnemex.v3.items.ContentIdentity
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Test

class DeniedStreamTest : SignedInTest() {

    /** With one stream at a time allowed, the server refuses the user's stream while another device of theirs plays one: the player says why; once that stream ends, Retry loads it. */
    @Test
    fun streamOverLimitShowsMessage() {
        // Signing in first gives `otherDevice` the access token it sends.
        signIn()
        // Registering sends no device token yet; the reply carries the new one.
        val tablet = otherDevice("POST", "/v1/devices", null, "{\"model\":\"Tablet\"}").get("device_token").asString
        // A POST with no JSON sends an empty form body.
        otherDevice("POST", "/v1/user/devices", tablet)
        // Keeps the heartbeat URL up to its first '{' and drops any templated tail.
        val heartbeat = otherDevice("GET", "/v1/movies/m-long-road/stream", tablet).getAsJsonObject("heartbeat").get("url").asString.substringBefore('{')
        // Set after the tablet's stream has started, so the request from this device is the one
        // over the limit.
        server.setConcurrentViewsLimit(1)

        val a = launch<MainScreenActivity>(Intent(app, MainScreenActivity::class.java).setAction(AppConstants.PLAYER_PAGE).putExtra("item", ContentIdentity.ofMovie("m-long-road")))
        val overlay = a.findViewById<View>(ViewIds.blockingOverlay)
        // Compares the whole list, so the overlay must show exactly these two texts.
        waitUntil { shownTexts(overlay) == listOf("Too many devices are watching at the same time", "Retry") }

        // `otherDevice` adds the base URL itself, so it is stripped here; `action=end` frees the
        // single slot.
        otherDevice("GET", heartbeat.removePrefix(server.baseUrl()) + "?action=end", tablet)
        clickText(overlay, "Retry")
        val mvp = MainScreenActivity::class.java.getDeclaredField("playerMvp").apply { isAccessible = true }.get(a) as MvpLifecycle<*, *>
        // Passes only with a stream loaded and the overlay gone.
        waitUntil { (mvp.presenter as OnlinePlayerScreenPresenter).playerController.stream != null && !overlay.isShown }
    }

    /**
     * Runs after each test, pass or fail, so the limit does not carry over.
     */
    @After
    fun noLimit() = server.setConcurrentViewsLimit(null)

    /** A request of the user's other device (its device token [device], the user's access token); the answer's data. */
    private fun otherDevice(method: String, path: String, device: String?, json: String? = null): JsonObject {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        // The device token is sent only when one is known.
        device?.let { c.setRequestProperty("Device-Token", it) }
        // The access token is sent whenever AuthManager holds one.
        AuthManager.getAccessToken()?.let { c.setRequestProperty("Access-Token", it) }
        if (method == "POST") {
            c.doOutput = true
            c.setRequestProperty("Content-Type", if (json != null) "application/json" else "application/x-www-form-urlencoded")
            // A POST always writes a body, empty when `json` is null.
            c.outputStream.use { it.write(json.orEmpty().toByteArray()) }
        }
        // Any status of 300 or above fails with the method, path and code.
        check(c.responseCode < 300) { "$method $path: ${c.responseCode}" }
        val body = c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        // An empty body, or a reply without `data`, gives an empty JsonObject.
        return if (body.isEmpty()) JsonObject() else JsonParser.parseString(body).asJsonObject.getAsJsonObject("data") ?: JsonObject()
    }
}

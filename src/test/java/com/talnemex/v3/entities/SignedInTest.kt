package com.talnemex.v3.entities

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.auth.AuthService
import com.talnemex.api.ApiAuth
import com.talnemex.api.AuthManager
import com.talnemex.api.DeviceInfo
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.test.AppTest
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import rx.Completable

/** What the content tests share: a fresh signed-in user, a page of the main screen, finding shown texts. */
abstract class SignedInTest : AppTest() {

    /** Signs up, confirms and signs in a new user through the app's own auth calls; returns the username. */
    protected fun signIn(): String {
        val user = "u${System.nanoTime()}@example.com"
        var done = false
        AuthService.signUp(user, "secret123", null, false)
            .andThen(Completable.defer { ApiAuth().confirmUser(user, server.lastCodeFor(user)!!) })
            .andThen(Completable.defer { AuthService.signInWithPassword(user, "secret123") })
            .subscribe({ done = true }, { throw it })
        waitUntil { done }
        return user
    }

    /** Plays [percent]% of [type]/[id] ("movies", "m-long-road") as the player reports it: the stream, then a heartbeat. */
    protected fun watchPartWay(type: String, id: String, percent: Int) {
        call("POST", "/v1/user/devices")
        val stream = JsonParser.parseString(call("GET", "/v1/$type/$id/stream")).asJsonObject.getAsJsonObject("data")
        val heartbeat = stream.getAsJsonObject("heartbeat").get("url").asString.substringBefore('{')
        call("GET", heartbeat.removePrefix(server.baseUrl()) + "?action=watch&timestamp=${percent * 1000L}&duration=100000")
    }

    /** A request to the backend replacement with the app's device and access tokens; the answer's body. */
    protected fun call(method: String, path: String): String {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Device-Token", DeviceInfo.deviceTokenValue)
        AuthManager.getAccessToken()?.let { c.setRequestProperty("Access-Token", it) }
        if (method == "POST") {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.close()
        }
        check(c.responseCode < 300) { "$method $path: ${c.responseCode}" }
        return c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** The main screen opened on [page] (a Page name), as PageRouter starts it. */
    protected fun openPage(page: String, extras: Map<String, String> = emptyMap()): MainScreenActivity =
        launch<MainScreenActivity>(Intent(app, MainScreenActivity::class.java).setAction(page).putExtra("page", page).also { i -> extras.forEach { (k, v) -> i.putExtra(k, v) } })

    /** The shown TextView whose text is [text], or null. */
    protected fun findText(root: View, text: String): TextView? = when {
        !root.isShown -> null
        root is TextView && root.text?.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /** Clicks the clickable view that holds [text]. */
    protected fun clickText(root: View, text: String) {
        var view: View? = findText(root, text) ?: error("no \"$text\" shown")
        while (view != null && !view.isClickable) view = view.parent as? View
        checkNotNull(view) { "\"$text\" is not in a clickable view" }.performClick()
    }
}

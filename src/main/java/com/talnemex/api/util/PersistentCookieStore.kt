/*
 * Wraps an in-memory java.net cookie store and mirrors each add and removal into a private
 * SharedPreferences file, so cookies outlive the process. At construction every saved entry is
 * parsed and re-added to the memory store, while expired ones are deleted. Reads go straight to
 * the memory store. Each saved value is six newline-separated fields: uri, name, value, domain,
 * path, and the absolute expiry in ms, or -1 for a session cookie.
 */
package com.talnemex.api.util

import android.content.Context
import java.net.CookieManager
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI

/**
 * Keeps cookies in memory and in SharedPreferences, so they survive a restart. Expired cookies are
 * dropped by the in-memory store and are not restored.
 */
class PersistentCookieStore(context: Context) : CookieStore {
    private val store: CookieStore = CookieManager().cookieStore
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    init {
        for ((key, value) in prefs.all) {
            val parts = (value as? String)?.split('\n') ?: continue
            if (parts.size < 6) continue
            val expiresAt = parts[5].toLong()
            // A session entry holds -1, which falls outside 0..now, so it is restored. Only a real
            // past expiry is purged.
            if (expiresAt in 0..System.currentTimeMillis()) {
                prefs.edit().remove(key).apply()
                continue
            }
            val cookie = HttpCookie(parts[1], parts[2])
            cookie.domain = parts[3].ifEmpty { null }
            cookie.path = parts[4].ifEmpty { null }
            // Turns the absolute expiry back into seconds left. For example, an expiry 90 000 ms
            // ahead gives maxAge 90.
            cookie.maxAge = if (expiresAt < 0) -1 else (expiresAt - System.currentTimeMillis()) / 1000
            store.add(URI(parts[0]), cookie)
        }
    }

    @Synchronized
    override fun add(uri: URI?, cookie: HttpCookie) {
        store.add(uri, cookie)
        val key = keyOf(cookie)
        // A max age of 0 deletes the cookie, so its saved copy is removed instead of written.
        if (cookie.maxAge == 0L) {
            prefs.edit().remove(key).apply()
        } else {
            // Relative seconds become an absolute time. For example, maxAge 3600 is saved as now +
            // 3 600 000 ms.
            val expiresAt = if (cookie.maxAge < 0) -1 else System.currentTimeMillis() + cookie.maxAge * 1000
            val value = listOf(uri?.toString().orEmpty(), cookie.name, cookie.value,
                cookie.domain.orEmpty(), cookie.path.orEmpty(), expiresAt.toString()).joinToString("\n")
            prefs.edit().putString(key, value).apply()
        }
    }

    override fun get(uri: URI): List<HttpCookie> = store.get(uri)

    override fun getCookies(): List<HttpCookie> = store.cookies

    override fun getURIs(): List<URI> = store.urIs

    @Synchronized
    override fun remove(uri: URI?, cookie: HttpCookie): Boolean {
        prefs.edit().remove(keyOf(cookie)).apply()
        return store.remove(uri, cookie)
    }

    @Synchronized
    override fun removeAll(): Boolean {
        prefs.edit().clear().apply()
        return store.removeAll()
    }

    /**
     * Domain, path and name identify a cookie, so a new cookie with the same three replaces the
     * saved one. A null domain or path appears as the text null.
     */
    private fun keyOf(cookie: HttpCookie) = "${cookie.domain}|${cookie.path}|${cookie.name}"

    companion object {
        private const val PREFS_NAME = "api_cookies"
    }
}

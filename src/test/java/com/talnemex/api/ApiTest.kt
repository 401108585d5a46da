/*
 * Exercises the API clients against the test server: sign-up and token refresh, chunked paging,
 * error bodies, and how cancelled calls end.
 */
package com.talnemex.api

import app.auth.AuthService
import com.talnemex.test.AppTest
import com.talnemex.v3.items.params.PaginationWithFiltersParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import rx.Completable
import rx.Single

class ApiTest : AppTest() {

    /**
     * Subscribes once, then polls until either callback has stored a result. A failure is rethrown
     * by getOrThrow, so the test fails with the original error.
     */
    private fun <T> Single<T>.await(): T {
        var result: Result<T>? = null
        subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
        waitUntil { result != null }
        return result!!.getOrThrow()
    }

    /**
     * A Completable has no value, so it is turned into a Single of Unit and awaited the same way.
     */
    private fun Completable.await() = toSingleDefault(Unit).await()

    @Test
    fun tokenFlow() {
        // The nanoTime suffix gives each run a new user name, so sign-up does not collide with an
        // earlier account.
        val user = "u${System.nanoTime()}@example.com"
        AuthService.signUp(user, "secret1", null, false).await()
        // The confirmation code is read from the test server instead of a mailbox.
        ApiAuth().confirmUser(user, server.lastCodeFor(user)!!).await()
        AuthService.signInWithPassword(user, "secret1").await()
        val token = AuthManager.getAccessToken()
        assertTrue(AuthManager.isLoggedIn())

        // After the server expires every access token, the profile request below can only succeed
        // if the client obtains a new token. The inequality check confirms that it did.
        server.expireAccessTokens()
        val profile = ApiUser.rest.getCurrentUser().await().data
        assertEquals(user, profile.username)
        assertNotEquals(token, AuthManager.getAccessToken())
    }

    @Test
    fun paging() {
        // With limit 2 and 5 items in all, the chunks hold 2, 2 and 1 items. The third chunk
        // therefore has no next params.
        val first = Api().getShortMovies(PaginationWithFiltersParams(limit = 2)).await()
        assertEquals(2, first.items.size)
        assertEquals(5, first.possibleTotalCount)
        val second = Api().getShortMovies(first.nextChunkParams!!).await()
        val third = Api().getShortMovies(second.nextChunkParams!!).await()
        assertEquals(1, third.items.size)
        assertEquals(null, third.nextChunkParams)
        // The five ids are all distinct, so no item is repeated across chunks.
        assertEquals(5, (first.items + second.items + third.items).map { it.id }.toSet().size)
    }

    @Test
    fun errorBody() {
        val error = runCatching { Api().getMovieDetails("no-such-movie").await() }.exceptionOrNull()
        // The cast throws if the error is not an ApiError, which fails the test.
        error as ApiError
        assertEquals(404, error.status)
        assertTrue(error.hasError("not_found"))
    }

    /** A call that its screen cancels while it connects ends as cancelled: the app is not taken for offline. */
    @Test
    fun cancelledCallIsNotOffline() {
        // Backlog 1, and accept is never called.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { busy ->
            // Connections that the server never accepts fill its queue, so the next one waits in connect.
            val waiting = List(3) { runCatching { Socket().apply { connect(busy.localSocketAddress, 200) } }.getOrNull() }
            val call = ApiClients.getPlainClient().newCall(Request.Builder().url("http://127.0.0.1:${busy.localPort}/").build())
            var error: Throwable? = null
            // execute blocks, so it runs on its own thread. The half-second sleep lets it reach
            // connect before cancel is called.
            Thread { error = runCatching { call.execute() }.exceptionOrNull() }.start()
            Thread.sleep(500)
            call.cancel()
            waitUntil { error != null }
            waiting.forEach { it?.close() }
            // error.toString() becomes the failure message, showing what the call ended with
            // instead.
            assertTrue(error.toString(), error is CanceledException)
        }
    }

    /** A connection whose call was cancelled right after it connected is not taken again: the next call is answered. */
    @Test
    fun callAfterOneCancelledOnConnectingIsAnswered() {
        val client = ApiClients.getPlainClient()
        // Evicting pooled connections makes the first call open a new socket through the factory
        // below.
        client.connectionPool().evictAll()
        val request = Request.Builder().url(server.baseUrl() + "/media/movies/m-long-road/index.m3u8").build()
        var cancelled: Call? = null
        // Its socket cancels the call at its first use once connected: the codec's timeout, before any request.
        val sockets = object : SocketFactory() {
            override fun createSocket() = object : Socket() {
                override fun setSoTimeout(timeout: Int) {
                    // setSoTimeout can also be called before connecting. Only a connected socket
                    // cancels, so the connection is made first.
                    if (isConnected) cancelled?.cancel()
                    super.setSoTimeout(timeout)
                }
            }
            // OkHttp builds sockets with the no-argument createSocket and connects them itself, so
            // these overloads throw.
            override fun createSocket(host: String, port: Int) = error("unused")
            override fun createSocket(host: String, port: Int, local: InetAddress, localPort: Int) = error("unused")
            override fun createSocket(host: InetAddress, port: Int) = error("unused")
            override fun createSocket(host: InetAddress, port: Int, local: InetAddress, localPort: Int) = error("unused")
        }
        val first = client.newBuilder().socketFactory(sockets).build().newCall(request).also { cancelled = it }
        assertTrue(runCatching { first.execute() }.exceptionOrNull() is CanceledException)
        // The five-second limit makes a call stuck on a reused dead connection fail instead of
        // hanging.
        val next = client.newCall(request).apply { timeout().timeout(5, TimeUnit.SECONDS) }
        var result: Result<Response>? = null
        Thread { result = runCatching { next.execute() } }.start()
        waitUntil { result != null }
        assertEquals(200, result!!.getOrThrow().use { it.code() })
    }
}

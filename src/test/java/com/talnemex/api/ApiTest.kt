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
import okhttp3.Request
import rx.Completable
import rx.Single

class ApiTest : AppTest() {

    private fun <T> Single<T>.await(): T {
        var result: Result<T>? = null
        subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
        waitUntil { result != null }
        return result!!.getOrThrow()
    }

    private fun Completable.await() = toSingleDefault(Unit).await()

    @Test
    fun tokenFlow() {
        val user = "u${System.nanoTime()}@example.com"
        AuthService.signUp(user, "secret1", null, false).await()
        ApiAuth().confirmUser(user, server.lastCodeFor(user)!!).await()
        AuthService.signInWithPassword(user, "secret1").await()
        val token = AuthManager.getAccessToken()
        assertTrue(AuthManager.isLoggedIn())

        server.expireAccessTokens()
        val profile = ApiUser.rest.getCurrentUser().await().data
        assertEquals(user, profile.username)
        assertNotEquals(token, AuthManager.getAccessToken())
    }

    @Test
    fun paging() {
        val first = Api().getShortMovies(PaginationWithFiltersParams(limit = 2)).await()
        assertEquals(2, first.items.size)
        assertEquals(5, first.possibleTotalCount)
        val second = Api().getShortMovies(first.nextChunkParams!!).await()
        val third = Api().getShortMovies(second.nextChunkParams!!).await()
        assertEquals(1, third.items.size)
        assertEquals(null, third.nextChunkParams)
        assertEquals(5, (first.items + second.items + third.items).map { it.id }.toSet().size)
    }

    @Test
    fun errorBody() {
        val error = runCatching { Api().getMovieDetails("no-such-movie").await() }.exceptionOrNull()
        error as ApiError
        assertEquals(404, error.status)
        assertTrue(error.hasError("not_found"))
    }

    /** A call that its screen cancels while it connects ends as cancelled: the app is not taken for offline. */
    @Test
    fun cancelledCallIsNotOffline() {
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { busy ->
            // Connections that the server never accepts fill its queue, so the next one waits in connect.
            val waiting = List(3) { runCatching { Socket().apply { connect(busy.localSocketAddress, 200) } }.getOrNull() }
            val call = ApiClients.getPlainClient().newCall(Request.Builder().url("http://127.0.0.1:${busy.localPort}/").build())
            var error: Throwable? = null
            Thread { error = runCatching { call.execute() }.exceptionOrNull() }.start()
            Thread.sleep(500)
            call.cancel()
            waitUntil { error != null }
            waiting.forEach { it?.close() }
            assertTrue(error.toString(), error is CanceledException)
        }
    }
}

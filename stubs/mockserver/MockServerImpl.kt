// Stand-in for the app's backend (stubs/mockserver): the class that app.tv.features.mock.MockServerLauncher
// loads by name. An HTTP server on 127.0.0.1:18080 (R.string.server_url = http://127.0.0.1:18080/) built on
// the JDK's com.sun.net.httpserver; it answers the endpoints of the app's Retrofit interfaces from the
// catalogue in catalog.json and from the state it keeps (Backend). This file: lifecycle, test hooks, HTTP layer.
package com.talnemex.rosing.mockserver

import app.tv.features.mock.MockServer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URLDecoder
import java.nio.charset.StandardCharsets.UTF_8
import java.util.concurrent.Executors

class MockServerImpl : MockServer {

    init {
        // Binding here, on the thread that creates the instance (MockServerLauncher's first use in
        // TvApplication.onCreate), makes the port answer before the app's first request; start() is idempotent.
        start()
    }

    override fun start() = MockHttp.start()

    override fun stop() = MockHttp.stop()

    /** The last confirmation or password-reset code the server issued for [username], or null. */
    fun lastCodeFor(username: String): String? = MockHttp.backend().lastCodeFor(username)

    /** The card number that the data file names as the one card payments succeed with. */
    fun testCardNumber(): String = MockHttp.backend().catalog.testCard.str("number")!!

    /** Makes every issued access token expired (the next request with one gets invalid_access_token). */
    fun expireAccessTokens() = MockHttp.backend().expireAccessTokens()

    /** "product id: status" of each subscription of [username] that grants access (active or cancelled until its end). */
    fun subscriptionsOf(username: String): List<String> = MockHttp.backend().subscriptionsOf(username)

    /** The ids of [username]'s favourites of [type] ("movies", "channels"), the latest first. */
    fun favoritesOf(username: String, type: String): List<String> = MockHttp.backend().favoritesOf(username, type)

    /** [username]'s vote (up | down) on [type]/[id] ("movies", "m-long-road"), or null. */
    fun voteOf(username: String, type: String, id: String): String? = MockHttp.backend().voteOf(username, type, id)

    /** The resource ids that have watch progress for [username]. */
    fun progressOf(username: String): List<String> = MockHttp.backend().progressOf(username)

    /** The device (as the app registered it) that holds the device token [token]. */
    fun deviceOf(token: String) = MockHttp.backend().deviceOf(token)

    /** Marks the caller's country as served or not (v1/country_availability). */
    fun setCountryAvailable(available: Boolean) = MockHttp.backend().catalog.settings.addProperty("available", available)

    /** What the feedback page and the bug report upload received for the feedback [hash] ("text: ...", "log: part names"). */
    fun reportsOf(hash: String): List<String> = MockHttp.backend().reportsOf(hash)

    /** The address (Host header) the last request to [path] ("v1/faq/questions") was sent to, or null. */
    fun hostOf(path: String): String? = MockHttp.backend().hostOf(path)

    /** The player analytics events (PlayerEvent JSON, as posted) the app sent for the resource [id] ("m-long-road"), the oldest first. */
    fun playerEventsOf(id: String): List<JsonObject> = MockHttp.backend().playerEventsOf(id)

    /** The names of [username]'s profiles, the account creator's first. */
    fun profileNamesOf(username: String): List<String> = MockHttp.backend().profileNamesOf(username)

    /** [username]'s parental PIN, or null when there is none. */
    fun pinOf(username: String): String? = MockHttp.backend().pinOf(username)

    /** Whether [username]'s account has parental control on. */
    fun parentalControlOf(username: String): Boolean? = MockHttp.backend().parentalControlOf(username)

    /** Requests from a client older than [version] (client_version) get obsolete_client; null accepts all. */
    fun setMinClientVersion(version: String?) { MockHttp.backend().minClientVersion = version }

    /** Streams a user may have open at once on their other devices (more are refused: concurrent_views_limit_reached); null allows any. */
    fun setConcurrentViewsLimit(limit: Int?) { MockHttp.backend().concurrentViewsLimit = limit }

    /** The user's call from [phone] to the confirmation number (phone_confirmation_type "call"), answered: that account is confirmed. */
    fun answerCallFrom(phone: String): Boolean = MockHttp.backend().answerCallFrom(phone)

    /** Sets the field [key] of the login form in the server's config ("login_form_type", "confirmation.phone_confirmation_type"); returns the value it had. */
    fun setLoginForm(key: String, value: String?): String? = synchronized(MockHttp.backend()) {
        val form = key.split('.').dropLast(1).fold(MockHttp.backend().catalog.loginForm!!) { o, k -> o.o(k)!! }
        form.str(key.substringAfterLast('.')).also { form.addProperty(key.substringAfterLast('.'), value) }
    }

    /** Drops all state (users, tokens, purchases ...) and reloads the data file. */
    fun reset() = MockHttp.reset()

    fun baseUrl(): String = BASE_URL

    companion object {
        const val PORT = 18080
        const val BASE_URL = "http://127.0.0.1:$PORT"
    }
}

/** An answer other than 200 with a JSON error body: {"errors":[{"id",...}]}. */
internal class ApiFail(val status: Int, val id: String, val title: String = id.replace('_', ' ')) : RuntimeException(id)

/** A non-JSON answer (media, images, HTML forms). */
internal class Raw(val status: Int, val type: String, val bytes: ByteArray, val headers: Map<String, String> = emptyMap())

internal object MockHttp {
    private var server: HttpServer? = null
    @Volatile
    private var state: Backend? = null

    @Synchronized
    fun backend(): Backend = state ?: Backend(Catalog(loadData(), MockServerImpl.BASE_URL)).also { state = it }

    @Synchronized
    fun reset() {
        state = null
        backend()
    }

    @Synchronized
    fun start() {
        if (server != null) return
        backend()
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true")
        val http = bind() ?: return
        http.executor = Executors.newFixedThreadPool(8) { r -> Thread(r, "mockserver").apply { isDaemon = true } }
        http.createContext("/") { handle(it) }
        http.start()
        server = http
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        (server?.executor as? java.util.concurrent.ExecutorService)?.shutdown()
        server = null
    }

    private fun bind(): HttpServer? {
        repeat(20) {
            try {
                return HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), MockServerImpl.PORT), 64)
            } catch (e: BindException) {
                // The port answers: another copy of this class (another class loader in this process) serves it.
                if (runCatching { Socket(InetAddress.getLoopbackAddress(), MockServerImpl.PORT).close() }.isSuccess) return null
                Thread.sleep(100)
            }
        }
        error("mockserver: port ${MockServerImpl.PORT} is taken")
    }

    /** catalog.json from the class path (next to this class or at its root), else from stubs/mockserver/. */
    private fun loadData(): JsonObject {
        val text = (MockServerImpl::class.java.getResourceAsStream("catalog.json")
            ?: MockServerImpl::class.java.getResourceAsStream("/catalog.json"))?.use { it.readBytes().toString(UTF_8) }
            ?: listOf(System.getProperty("mockserver.data"), "stubs/mockserver/catalog.json", "../stubs/mockserver/catalog.json")
                .firstNotNullOfOrNull { p -> p?.let { File(it) }?.takeIf { it.isFile } }?.readText()
            ?: error("mockserver: catalog.json not found")
        return JsonParser.parseString(text.replace("@server@", MockServerImpl.BASE_URL)).asJsonObject
    }

    private fun handle(ex: HttpExchange) {
        try {
            val call = Call(ex)
            val result: Any? = try {
                backend().dispatch(call)
            } catch (e: ApiFail) {
                e
            } catch (e: Exception) {
                e.printStackTrace()
                ApiFail(500, "internal_error", e.toString())
            }
            when (result) {
                is Raw -> send(ex, result.status, result.type, result.bytes, result.headers)
                is ApiFail -> send(ex, result.status, JSON, GSON.toJson(errorBody(result)).toByteArray(UTF_8))
                // Answers that depend on the user must not come back from the app's HTTP cache for another state.
                is JsonElement -> send(ex, 200, JSON, GSON.toJson(result).toByteArray(UTF_8), if (call.personal) NO_STORE else emptyMap())
                else -> send(ex, 204, JSON, ByteArray(0))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            ex.close()
        }
    }

    private fun errorBody(f: ApiFail) = obj(
        "errors" to listOf(obj("id" to f.id, "code" to f.id, "title" to f.title, "object" to "error", "fallback_message" to f.title)),
        "meta" to obj("status" to f.status)
    )

    private fun send(ex: HttpExchange, status: Int, type: String, body: ByteArray, headers: Map<String, String> = emptyMap()) {
        ex.responseHeaders.add("Content-Type", type)
        headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        if (status == 204 || ex.requestMethod == "HEAD") {
            ex.sendResponseHeaders(status, -1)
        } else {
            ex.sendResponseHeaders(status, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
    }

    const val JSON = "application/json; charset=utf-8"
    private val NO_STORE = mapOf("Cache-Control" to "no-store")
}

/** One request: method, decoded path segments (".json" dropped from the last), query, form or JSON body, headers. */
internal class Call(ex: HttpExchange) {
    val method: String = ex.requestMethod.uppercase()
    val segments: List<String>
    val query: Map<String, List<String>>
    val form: Map<String, List<String>>
    val body: JsonObject?
    val parts: List<String>                                             // multipart part names
    private val headers = ex.requestHeaders
    lateinit var path: Map<String, String>
    var device: JsonObject? = null
    var session: Session? = null
    var personal = false

    init {
        val segs = ex.requestURI.rawPath.split('/').filter { it.isNotEmpty() }
            .map { URLDecoder.decode(it.replace("+", "%2B"), UTF_8) }
        segments = segs.mapIndexed { i, s -> if (i == segs.lastIndex) s.removeSuffix(".json") else s }
        query = parseForm(ex.requestURI.rawQuery)
        val text = ex.requestBody.readBytes().toString(UTF_8)
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        form = if (type.startsWith("application/x-www-form-urlencoded")) parseForm(text) else emptyMap()
        body = if (type.startsWith("application/json")) runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() else null
        parts = if (type.startsWith("multipart/")) Regex("; name=\"([^\"]+)\"").findAll(text).map { it.groupValues[1] }.toList() else emptyList()
    }

    fun header(name: String): String? = headers.getFirst(name)

    /** A parameter from the query or the form body; the last value wins. */
    fun param(name: String): String? = (form[name] ?: query[name])?.lastOrNull()

    fun req(name: String): String = param(name)?.takeIf { it.isNotEmpty() } ?: throw ApiFail(400, "invalid_api_parameter", "$name is required")

    fun int(name: String): Int? = param(name)?.toIntOrNull()

    fun list(name: String): List<String>? = param(name)?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }

    /** The filter[...] parameters: name inside the brackets to value. */
    val filters: Map<String, String>
        get() = (query + form).filterKeys { it.startsWith("filter[") && it.endsWith("]") }
            .map { (k, v) -> k.substring(7, k.length - 1) to v.last() }.toMap()

    private fun parseForm(raw: String?): Map<String, List<String>> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.map {
            val i = it.indexOf('=')
            val k = if (i < 0) it else it.substring(0, i)
            URLDecoder.decode(k, UTF_8) to (if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), UTF_8))
        }.groupBy({ it.first }, { it.second })
}

internal val GSON: Gson = GsonBuilder().serializeNulls().create()

internal fun Any?.toJson(): JsonElement = when (this) {
    null -> JsonNull.INSTANCE
    is JsonElement -> this
    is String -> JsonPrimitive(this)
    is Number -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    is Map<*, *> -> JsonObject().also { o -> forEach { (k, v) -> o.add(k.toString(), v.toJson()) } }
    is Iterable<*> -> JsonArray().also { a -> forEach { a.add(it.toJson()) } }
    else -> GSON.toJsonTree(this)
}

internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().also { o -> pairs.forEach { (k, v) -> o.add(k, v.toJson()) } }

internal fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

internal fun JsonObject.num(key: String): Long? = get(key)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()?.toLong()

internal fun JsonObject.bool(key: String): Boolean = get(key)?.takeIf { it.isJsonPrimitive }?.asString == "true"

internal fun JsonObject.o(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject

internal fun JsonObject.a(key: String): List<JsonElement> = get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.toList().orEmpty()

internal fun JsonObject.objs(key: String): List<JsonObject> = a(key).filter { it.isJsonObject }.map { it.asJsonObject }

internal fun JsonObject.strs(key: String): List<String> = a(key).filter { it.isJsonPrimitive }.map { it.asString }

internal fun JsonObject.copy(): JsonObject = deepCopy()

internal fun JsonObject.with(vararg pairs: Pair<String, Any?>): JsonObject = copy().also { o -> pairs.forEach { (k, v) -> o.add(k, v.toJson()) } }

internal fun JsonObject.without(vararg keys: String): JsonObject = copy().also { o -> keys.forEach { o.remove(it) } }

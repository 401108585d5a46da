// Stand-in backend (stubs/mockserver): the routes and the state behind them. Devices, users and their codes,
// tokens, profiles, account and PIN, favourites, votes, watch progress (fed by the stream heartbeats),
// subscriptions, purchases, invoices, payments and saved cards; catalogue answers come from Catalog.
package com.talnemex.rosing.mockserver

import com.google.gson.JsonObject
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.UUID
import javax.imageio.ImageIO

internal class Session(val account: Account, val profileId: String, val access: String, val refresh: String, var expiresAt: Long)

internal class Account(val id: String, var username: String, var password: String) {
    var confirmed = false
    val info = JsonObject()                                           // email, address_*, allow_notifications
    var parentalControl = false
    var pin: String? = null
    val profiles = ArrayList<JsonObject>()
    val devices = LinkedHashMap<String, JsonObject>()                 // user device id -> {id, name, device}
    val cards = LinkedHashMap<String, JsonObject>()                   // payment method id -> saved card
    val subscriptions = ArrayList<JsonObject>()
    val purchases = ArrayList<JsonObject>()
    val usedTrials = HashSet<String>()                                // product ids
    val usedPromoCodes = HashSet<String>()
    val favorites = HashMap<String, LinkedHashMap<String, JsonObject>>() // "profile/type" -> id -> favourite
    val votes = HashMap<String, String>()                              // "profile/type/id" -> up | down
    val progress = HashMap<String, LinkedHashMap<String, JsonObject>>()  // profile -> resource id -> progress

    fun profile(id: String) = profiles.firstOrNull { it.str("id") == id }
}

private class Code(val value: String, var attempts: Int = 0)

private class Invoice(val id: String, val account: Account, val plan: JsonObject, val product: JsonObject?, val phase: JsonObject,
                      val resourceId: String?, val method: String, val amount: JsonObject, val promoCode: String?) {
    var paid = false
}

private class StreamSession(val account: Account?, val profileId: String?, val type: String, val id: String, val durationSec: Long, val deviceId: String? = null) {
    var seenAt = System.currentTimeMillis() / 1000                    // its start or last heartbeat
    var ended = false
}

/** OPEN: no tokens; DEVICE: a device token, an access token if any; PERSONAL: the same, answer depends on the user; USER: both. */
private enum class Auth { OPEN, DEVICE, PERSONAL, USER }

private class Route(val method: String, pattern: String, val auth: Auth, val handler: (Call) -> Any?) {
    val parts = pattern.split('/')

    fun match(call: Call): Map<String, String>? {
        if (call.method != method || call.segments.size != parts.size) return null
        val params = HashMap<String, String>()
        for ((p, s) in parts.zip(call.segments)) {
            if (p.startsWith("{")) params[p.trim('{', '}')] = s else if (p != s) return null
        }
        return params
    }
}

internal class Backend(val catalog: Catalog) {
    private val accounts = ArrayList<Account>()
    private val sessions = HashMap<String, Session>()
    private val refreshTokens = HashMap<String, Session>()
    private val devices = HashMap<String, JsonObject>()                // device token -> device
    private val codes = HashMap<String, Code>()                         // "confirm:username" | "reset:username"
    private val lastCodes = HashMap<String, String>()
    private val authCodes = HashMap<String, Pair<Account, String>>()
    private val invoices = HashMap<String, Invoice>()
    private val payments = LinkedHashMap<String, Pair<JsonObject, Invoice>>()
    private val streams = HashMap<String, StreamSession>()
    private val reports = HashMap<String, MutableList<String>>()       // feedback hash -> "text: ..." | "log: part names"
    private val hosts = HashMap<String, String>()                       // request path -> Host header of its last request
    private val playerEvents = ArrayList<JsonObject>()                  // player analytics events, as posted
    private val random = SecureRandom()
    private var seq = 0
    private val tokenLifetime = catalog.settings.num("token_lifetime_sec") ?: 86400

    init {
        for (u in catalog.items("users")) {
            val a = createAccount(u.str("username")!!, u.str("password")!!)
            a.confirmed = u.bool("confirmed")
            a.pin = u.str("pin")
            u.str("name")?.let { a.profiles[0].addProperty("name", it) }
            u.str("email")?.let { a.info.addProperty("email", it) }
        }
    }

    private fun id(prefix: String) = "$prefix${++seq}"
    private fun token() = UUID.randomUUID().toString().replace("-", "")
    private fun now() = System.currentTimeMillis() / 1000
    private fun norm(username: String): String {
        val u = username.trim().lowercase()
        return if (u.matches(Regex("[+0-9 ()\\-]{5,}"))) "+" + u.filter { it.isDigit() } else u
    }

    private fun account(username: String?) = username?.let { n -> accounts.firstOrNull { it.username == norm(n) } }

    fun lastCodeFor(username: String): String? = synchronized(this) { lastCodes[norm(username)] }

    fun expireAccessTokens() = synchronized(this) { sessions.values.forEach { it.expiresAt = 0 } }

    fun deviceOf(token: String): JsonObject? = synchronized(this) { devices[token] }

    /** "product id: status" of each subscription of [username] that grants access. */
    fun pinOf(username: String): String? = synchronized(this) { account(username)?.pin }

    fun parentalControlOf(username: String): Boolean? = synchronized(this) { account(username)?.parentalControl }

    fun subscriptionsOf(username: String): List<String> = synchronized(this) {
        account(username)?.let { a -> subscriptions(a).filter { it.bool("access_granted") }.map { "${it.o("plan")?.o("product")?.str("id")}: ${it.str("status")}" } }.orEmpty()
    }

    /** The ids of [username]'s favourites of [type] ("movies", "channels") in the first profile, the latest first. */
    fun favoritesOf(username: String, type: String): List<String> = synchronized(this) {
        account(username)?.let { a -> a.favorites["${a.profiles[0].str("id")}/$type"]?.keys?.reversed() }.orEmpty()
    }

    /** The first profile's vote (up | down) of [username] on the resource [type]/[id], or null. */
    fun voteOf(username: String, type: String, id: String): String? = synchronized(this) {
        account(username)?.let { a -> a.votes["${a.profiles[0].str("id")}/$type/$id"] }
    }

    /** The resource ids with watch progress in the first profile of [username]. */
    fun progressOf(username: String): List<String> = synchronized(this) {
        account(username)?.let { a -> a.progress[a.profiles[0].str("id")]?.keys?.toList() }.orEmpty()
    }

    /** The names of [username]'s profiles, the account creator's first. */
    fun profileNamesOf(username: String): List<String> = synchronized(this) {
        account(username)?.profiles?.map { it.str("name").orEmpty() }.orEmpty()
    }

    /** What the feedback page and the bug report upload received for [hash]: "text: <typed>", "log: <part names>". */
    fun reportsOf(hash: String): List<String> = synchronized(this) { reports[hash].orEmpty().toList() }

    /** The address (Host header) the last request to [path] ("v1/faq/questions") was sent to, or null. */
    fun hostOf(path: String): String? = synchronized(this) { hosts[path] }

    /** The player analytics events (as posted) for the resource [id], the oldest first. */
    fun playerEventsOf(id: String): List<JsonObject> = synchronized(this) { playerEvents.filter { it.str("resource_uid") == id } }

    /** Clients whose client_version is below this one are told to update (obsolete_client). */
    var minClientVersion: String? = null

    /** How many streams an account may have open at once on its other devices; null: any number. */
    var concurrentViewsLimit: Int? = null

    /** The user's call from [phone] to the server's confirmation number, answered: the account of that login is confirmed. */
    fun answerCallFrom(phone: String): Boolean = synchronized(this) { account(phone)?.also { it.confirmed = true } != null }

    private fun versionOf(v: String) = v.split('.').map { it.toIntOrNull() ?: 0 }

    fun dispatch(call: Call): Any? = synchronized(this) {
        val min = minClientVersion
        val version = call.param("client_version")
        if (min != null && version != null && compareValuesBy(versionOf(version), versionOf(min), { it.getOrElse(0) { 0 } }, { it.getOrElse(1) { 0 } }, { it.getOrElse(2) { 0 } }) < 0)
            throw ApiFail(403, "obsolete_client", "client_version $version is no longer supported")
        call.header("Host")?.let { hosts[call.segments.joinToString("/")] = it }
        for (route in routes) {
            call.path = route.match(call) ?: continue
            authenticate(call, route.auth)
            call.personal = route.auth == Auth.PERSONAL || route.auth == Auth.USER
            return route.handler(call)
        }
        throw ApiFail(404, "not_found", "No route for ${call.method} /${call.segments.joinToString("/")}")
    }

    private fun authenticate(call: Call, auth: Auth) {
        if (auth == Auth.OPEN) return
        call.device = call.header("Device-Token")?.let { devices[it] } ?: throw ApiFail(401, "invalid_device_token")
        val token = call.header("Access-Token")?.takeIf { it.isNotEmpty() }
        if (token != null) {
            val s = sessions[token]
            if (s == null || s.expiresAt < now() || s.account.profile(s.profileId) == null) throw ApiFail(401, "invalid_access_token")
            call.session = s
        } else if (auth == Auth.USER) {
            throw ApiFail(401, "user_authentication_required")
        }
    }

    private val Call.user: Session get() = session!!
    private val Call.account: Account get() = session!!.account
    private val Call.profile: JsonObject get() = session!!.account.profile(session!!.profileId)!!

    // --- routes ------------------------------------------------------------------------------------------------

    private val routes: List<Route> = listOf(
        Route("POST", "oauth/token", Auth.OPEN) { oauthToken(it) },
        Route("GET", "oauth/authorize", Auth.OPEN) { authorizePage(null) },
        Route("POST", "oauth/authorize", Auth.OPEN) { authorize(it) },
        Route("POST", "v1/devices", Auth.OPEN) { registerDevice(it) },
        Route("POST", "v1/users", Auth.OPEN) { registerUser(it) },
        Route("POST", "v1/users/confirmations", Auth.OPEN) { confirmUser(it) },
        Route("POST", "v1/users/confirmations/codes", Auth.OPEN) { issueCode("confirm", existing(it)); ok() },
        Route("GET", "v1/users/confirmation_status", Auth.OPEN) { one(obj("confirmed" to existing(it).confirmed)) },
        Route("GET", "v1/users/username_availability", Auth.OPEN) { usernameAvailability(it) },
        Route("POST", "v1/users/passwords", Auth.OPEN) { issueCode("reset", existing(it)); ok() },
        Route("POST", "v1/users/passwords/codes", Auth.OPEN) { issueCode("reset", existing(it)); ok() },
        Route("GET", "v1/users/passwords/codes/validity", Auth.OPEN) { one(obj("valid" to checkCode("reset", existing(it), it.req("code"), false))) },
        Route("PUT", "v1/users/passwords", Auth.OPEN) { resetPassword(it) },
        Route("GET", "v1/users/password_reset_without_confirmation_status", Auth.OPEN) { one(obj("allowed" to !existing(it).confirmed)) },
        Route("GET", "v1/client_configs/{name}", Auth.OPEN) {
            one(catalog.section("client_configs")?.o(it.path["name"]!!) ?: throw ApiFail(404, "not_found"))
        },
        Route("GET", "images/{owner}/{file}", Auth.OPEN) { image(it) },
        Route("GET", "docs/{name}", Auth.OPEN) { html(catalog.section("documents")?.str(it.path["name"]!!) ?: throw ApiFail(404, "not_found")) },
        Route("GET", "media/{type}/{id}/{file}", Auth.OPEN) { media(it) },
        Route("GET", "player_filters", Auth.OPEN) { catalog.section("player_filters") ?: throw ApiFail(404, "not_found") },
        Route("GET", "ads/vast", Auth.OPEN) { Raw(200, "application/xml", "<VAST version=\"3.0\"/>".toByteArray()) },
        Route("GET", "feedback/{hash}", Auth.OPEN) {
            html(catalog.section("documents")?.str("feedback").orEmpty() + "<form method='post'><textarea name='text'></textarea><button type='submit'>Send</button></form>")
        },
        Route("POST", "feedback/{hash}", Auth.OPEN) {
            reports.getOrPut(it.path["hash"]!!) { ArrayList() }.add("text: ${it.param("text").orEmpty()}")
            Raw(302, "text/html", ByteArray(0), mapOf("Location" to "/bug/sent/ticket/${it.path["hash"]}"))
        },
        Route("GET", "bug/sent/ticket/{hash}", Auth.OPEN) { html("<h1>Thank you</h1><p>Your ticket ${it.path["hash"]} is sent.</p>") },
        Route("POST", "logs/submit", Auth.OPEN) {
            reports.getOrPut(it.param("hash") ?: it.req("email")) { ArrayList() }.add("log: ${it.parts.joinToString()}")
            ok()
        },
        Route("GET", "v1/stream_sessions/{id}/heartbeat", Auth.OPEN) { heartbeat(it) },
        Route("POST", "analytics/player_events", Auth.OPEN) { playerEvents += it.body ?: throw ApiFail(400, "invalid_api_parameter", "An event is required"); null },
        Route("GET", "payments/{id}/form", Auth.OPEN) { cardForm(it) },
        Route("POST", "payments/{id}/form", Auth.OPEN) { submitCardForm(it) },

        Route("GET", "v3/pages", Auth.DEVICE) { pages(it) },
        Route("GET", "v4/pages", Auth.DEVICE) { pages(it) },
        Route("GET", "v1/collections/{id}", Auth.DEVICE) { one(collection(it.path["id"]!!)) },
        Route("GET", "v1/collection_items", Auth.DEVICE) { collectionItems(it) },
        Route("GET", "v1/movies", Auth.DEVICE) { list(it, "movies") },
        Route("GET", "v1/movies/{id}", Auth.DEVICE) { one(catalog.get("movies", it.path["id"]!!)) },
        Route("GET", "v1/series", Auth.DEVICE) { list(it, "series") },
        Route("GET", "v1/series/{id}", Auth.DEVICE) { one(catalog.get("series", it.path["id"]!!)) },
        Route("GET", "v1/episodes", Auth.DEVICE) { list(it, "episodes") },
        Route("GET", "v1/episodes/{id}", Auth.DEVICE) {
            val e = catalog.get("episodes", it.path["id"]!!)
            one(e.with("series" to catalog.get("series", e.str("series_id")!!)))
        },
        Route("GET", "v1/channels", Auth.DEVICE) { list(it, "channels") },
        Route("GET", "v1/channels/{id}", Auth.DEVICE) { one(catalog.get("channels", it.path["id"]!!)) },
        Route("GET", "v1/radio_stations", Auth.DEVICE) { list(it, "radio_stations") },
        Route("GET", "v1/audio_shows/{id}", Auth.DEVICE) { one(catalog.get("audio_shows", it.path["id"]!!)) },
        Route("GET", "v1/parts/{id}", Auth.DEVICE) { one(catalog.get("parts", it.path["id"]!!)) },
        Route("GET", "v1/news/{id}", Auth.DEVICE) { one(catalog.get("news", it.path["id"]!!)) },
        Route("GET", "v1/epg/programs/{id}", Auth.DEVICE) { one(catalog.get("programs", it.path["id"]!!)) },
        Route("GET", "v2/epg/program_events", Auth.DEVICE) { dayEvents(it) },
        Route("GET", "v2/epg/program_events/{id}", Auth.DEVICE) { one(catalog.get("program_events", it.path["id"]!!)) },
        Route("GET", "v2/epg/programs/{id}/program_events", Auth.DEVICE) { programEvents(it) },
        Route("GET", "v1/search/epg/program_events", Auth.DEVICE) { searchEvents(it) },
        Route("GET", "v1/search/suggestions", Auth.DEVICE) { suggestions(it) },
        Route("GET", "v1/search/top_match", Auth.DEVICE) { topMatch(it) },
        Route("GET", "v1/search/{type}", Auth.DEVICE) { list(it, Catalog.typeOf(it.path["type"])) },
        Route("GET", "v1/accesses", Auth.PERSONAL) { accesses(it, false) },
        Route("GET", "v3/accesses", Auth.PERSONAL) { accesses(it, true) },
        Route("GET", "v1/{type}/{id}/stream", Auth.PERSONAL) { stream(it, it.path["type"]!!) },
        Route("GET", "v1/competitions/highlights/{id}/stream", Auth.PERSONAL) { stream(it, "highlights") },
        Route("GET", "v1/faq/platforms", Auth.DEVICE) { list(it, "faq_platforms") },
        Route("GET", "v1/faq/questions", Auth.DEVICE) { list(it, "questions") },
        Route("GET", "v1/user/avatars", Auth.DEVICE) { list(it, "avatars") },
        Route("GET", "v1/networks", Auth.DEVICE) { one(obj("region_uid" to catalog.settings.str("region_uid"))) },
        Route("GET", "v1/country_availability", Auth.DEVICE) {
            one(obj("available" to catalog.settings.bool("available"), "current_country" to catalog.settings.o("country")))
        },
        Route("GET", "v1/competitions/competitions/{id}", Auth.DEVICE) { one(catalog.get("competitions", it.path["id"]!!)) },
        Route("GET", "v1/competitions/matches", Auth.DEVICE) { matches(it) },
        Route("GET", "v1/competitions/matches/{id}", Auth.DEVICE) { one(matchDetails(catalog.get("matches", it.path["id"]!!))) },
        Route("GET", "v1/banners", Auth.DEVICE) { list(it, "banners") },
        Route("GET", "v1/blackouts", Auth.DEVICE) { list(it, "blackouts") },
        Route("GET", "v1/promo_codes/{id}", Auth.PERSONAL) { promoCode(it) },
        Route("GET", "v3/purchases/best_price", Auth.DEVICE) { bestPrices(it) },
        Route("GET", "v3/purchases/rent_plans", Auth.DEVICE) { rentPlans(it) },
        Route("GET", "v1/subscriptions/products", Auth.PERSONAL) { page(it, products(it)) },
        Route("GET", "v1/subscriptions/products/{id}", Auth.PERSONAL) {
            one(products(it, all = true).firstOrNull { p -> p.str("id") == it.path["id"] } ?: throw ApiFail(404, "not_found"))
        },
        Route("GET", "v1/subscriptions/plans", Auth.PERSONAL) { conflictingPlans(it) },

        Route("POST", "v1/find_my_remote", Auth.USER) {
            if (it.account.devices.values.none { d -> d.o("device")?.bool("remote_supported") == true }) throw ApiFail(422, "no_remote_devices")
            ok()
        },
        Route("GET", "v1/{type}/{id}/votes", Auth.USER) { one(obj("action" to it.account.votes[voteKey(it)])) },
        Route("POST", "v1/{type}/{id}/votes/{action}", Auth.USER) {
            val action = it.path["action"]!!.takeIf { a -> a == "up" || a == "down" } ?: throw ApiFail(400, "invalid_api_parameter")
            it.account.votes[voteKey(it)] = action
            one(obj("action" to action))
        },
        Route("DELETE", "v1/{type}/{id}/votes", Auth.USER) { it.account.votes.remove(voteKey(it)); ok() },
        Route("GET", "v1/account", Auth.USER) { one(accountData(it.account)) },
        Route("PATCH", "v1/account", Auth.USER) { updateAccount(it) },
        Route("PUT", "v1/account/password", Auth.USER) {
            if (it.account.password != it.param("old_password")) throw ApiFail(400, "invalid_password")
            it.account.password = newPassword(it.req("password"))
            ok()
        },
        Route("GET", "v1/user", Auth.USER) { one(it.profile) },
        Route("GET", "v1/account/users", Auth.USER) { page(it, it.account.profiles) },
        Route("POST", "v1/account/users", Auth.USER) { createProfile(it) },
        Route("PATCH", "v1/account/users/{id}", Auth.USER) { one(editProfile(it, profileOf(it))) },
        Route("DELETE", "v1/account/users/{id}", Auth.USER) {
            val p = profileOf(it)
            if (p.bool("account_creator")) throw ApiFail(422, "cannot_delete_account_creator")
            it.account.profiles.remove(p)
            ok()
        },
        Route("GET", "v1/msisdn", Auth.USER) { throw ApiFail(404, "msisdn_not_detected", "No mobile network number for this connection") },
        Route("GET", "v1/account/security_pin/validity", Auth.USER) { one(obj("valid" to (it.account.pin != null && it.account.pin == it.param("pin")))) },
        Route("POST", "v1/account/security_pin", Auth.USER) {
            if (it.account.pin != null) throw ApiFail(422, "security_pin_exists")
            it.account.pin = pin(it.req("pin"))
            ok()
        },
        Route("PUT", "v1/account/security_pin", Auth.USER) { checkPinChange(it); it.account.pin = pin(it.req("pin")); ok() },
        Route("DELETE", "v1/account/security_pin", Auth.USER) { checkPinChange(it); it.account.pin = null; ok() },
        Route("GET", "v1/user/devices", Auth.USER) { page(it, it.account.devices.values.toList()) },
        Route("POST", "v1/user/devices", Auth.USER) { linkDevice(it) },
        Route("DELETE", "v1/user/devices/{id}", Auth.USER) { it.account.devices.remove(it.path["id"]) ?: throw ApiFail(404, "not_found"); ok() },
        Route("GET", "v1/user/watch_progress", Auth.USER) { watchProgress(it) },
        Route("DELETE", "v1/user/watch_progress/{id}", Auth.USER) { progressOf(it).remove(it.path["id"]) ?: throw ApiFail(404, "not_found"); ok() },
        Route("GET", "v1/user/continue_watching", Auth.USER) { continueWatching(it) },
        Route("GET", "v1/user/next_episodes", Auth.USER) { nextEpisodes(it) },
        Route("GET", "v1/user/recommendations", Auth.USER) { recommendations(it) },
        Route("GET", "v1/favorites/{type}", Auth.USER) { page(it, catalog.filter(favoritesOf(it).values.reversed(), it)) },
        Route("POST", "v1/favorites/{type}/{id}", Auth.USER) {
            val type = Catalog.typeOf(it.path["type"])
            val item = catalog.get(type, it.path["id"]!!)
            favoritesOf(it).getOrPut(item.str("id")!!) {
                obj("id" to id("fav"), "object" to "favorite", "created_at" to Catalog.iso(now()),
                    "resource" to obj("id" to item.str("id"), "object" to item.str("object")))
            }
            ok()
        },
        Route("DELETE", "v1/favorites/{type}/{id}", Auth.USER) { favoritesOf(it).remove(it.path["id"]) ?: throw ApiFail(404, "not_found"); ok() },
        Route("GET", "v1/subscriptions", Auth.USER) { page(it, subscriptions(it.account)) },
        Route("DELETE", "v3/subscriptions/{id}", Auth.USER) { cancelSubscription(it) },
        Route("GET", "v3/purchases", Auth.USER) { page(it, catalog.filter(purchases(it.account), it, setOf("resource_id_in")).filter { p -> resourceIdIn(it, p) }) },
        Route("GET", "v1/payments", Auth.USER) {
            val ids = it.list("filter[id_in]")
            page(it, payments.values.filter { (p, inv) -> inv.account == it.account && (ids == null || p.str("id") in ids) }.map { p -> p.first })
        },
        Route("GET", "v1/payments/payment_methods", Auth.USER) { page(it, it.account.cards.values.toList() + catalog.items("payment_methods")) },
        Route("DELETE", "v1/payments/payment_methods/{id}", Auth.USER) { it.account.cards.remove(it.path["id"]) ?: throw ApiFail(404, "not_found"); ok() },
        Route("POST", "v1/payments/android_purchases", Auth.USER) {
            // Google Play receipts can't be verified here: the purchase is reported failed.
            one(obj("id" to id("iap"), "status" to "failed"))
        },
        Route("GET", "v1/payments/android_purchases/status", Auth.USER) { one(obj("id" to it.req("id"), "status" to "failed")) },
        Route("POST", "v1/payments/external", Auth.USER) {
            val inv = createInvoice(it, it.req("plan_id"), "external", null, null)
            one(obj("url" to pendingPayment(inv).str("form_url"), "external_browser" to false))
        },
        Route("POST", "v3/payments/invoices", Auth.USER) {
            one(obj("id" to createInvoice(it, it.req("plan_id"), it.req("payment_method_type"), it.param("resource_id"), null).id))
        },
        Route("POST", "v1/payments/invoices", Auth.USER) {
            one(obj("id" to createInvoice(it, it.req("plan_id"), it.req("payment_method_type"), null, it.param("promo_code")?.takeIf { c -> c.isNotEmpty() }).id))
        },
        Route("POST", "v1/payments/{method}", Auth.USER) { pay(it) },

        Route("GET", "v1/{type}", Auth.DEVICE) { filterOptions(it) }
    )

    // --- auth ----------------------------------------------------------------------------------------------------

    private fun oauthToken(call: Call): JsonObject {
        val clients = catalog.items("clients")
        if (clients.isNotEmpty() && clients.none { it.str("client_id") == call.param("client_id") && it.str("client_secret") == call.param("client_secret") }) {
            throw ApiFail(401, "invalid_client")
        }
        return when (call.param("grant_type")) {
            "password" -> {
                val a = account(call.param("username"))
                if (a == null || a.password != call.param("password")) throw ApiFail(401, "invalid_credentials", "Wrong login or password")
                if (!a.confirmed && confirmation() != "none") throw ApiFail(403, "not_confirmed", "The account is not confirmed")
                issue(a, a.profiles[0].str("id")!!)
            }
            "refresh_token" -> {
                val s = refreshTokens.remove(call.param("refresh_token")) ?: throw ApiFail(401, "invalid_grant", "Unknown refresh token")
                sessions.remove(s.access)
                if (s.account.profile(s.profileId) == null) throw ApiFail(401, "invalid_grant")
                issue(s.account, s.profileId)
            }
            "authorization_code" -> {
                val (a, profileId) = authCodes.remove(call.param("code")) ?: throw ApiFail(401, "invalid_grant", "Unknown code")
                issue(a, profileId)
            }
            "assertion" -> when (call.param("assertion_type")) {
                "same_account" -> {
                    val s = sessions[call.param("assertion")]?.takeIf { it.expiresAt >= now() } ?: throw ApiFail(401, "invalid_access_token")
                    val p = s.account.profile(call.param("user_id").orEmpty()) ?: throw ApiFail(404, "not_found", "No such profile")
                    issue(s.account, p.str("id")!!)
                }
                // msisdn and external_uid assertions come from an operator's network or an outside provider
                // that does not exist here, so no assertion of theirs is valid.
                else -> throw ApiFail(401, "invalid_grant", "Assertion not accepted")
            }
            else -> throw ApiFail(400, "unsupported_grant_type")
        }
    }

    private fun issue(a: Account, profileId: String): JsonObject {
        val s = Session(a, profileId, token(), token(), now() + tokenLifetime)
        sessions[s.access] = s
        refreshTokens[s.refresh] = s
        return obj("access_token" to s.access, "refresh_token" to s.refresh, "expires_in" to tokenLifetime,
            "token_type" to "bearer", "created_at" to now())
    }

    /** Web sign-in for the authorization_code grant: the page posts username and password and shows the code. */
    private fun authorizePage(message: String?): Raw = html(
        "<h3>Sign in</h3>${message.orEmpty()}<form method='post'><input name='username' placeholder='Login'>" +
            "<input name='password' type='password' placeholder='Password'><button type='submit'>Sign in</button></form>")

    private fun authorize(call: Call): Raw {
        val a = account(call.param("username"))?.takeIf { it.password == call.param("password") } ?: return authorizePage("<p>Wrong login or password</p>")
        val code = token()
        authCodes[code] = a to a.profiles[0].str("id")!!
        val redirect = call.param("redirect_uri")?.takeIf { it.startsWith("http") }
        return if (redirect != null) Raw(302, "text/html", ByteArray(0), mapOf("Location" to "$redirect?code=$code"))
        else html("<title>code=$code</title><p id='code'>$code</p>")
    }

    private fun registerDevice(call: Call): JsonObject {
        val body = call.body ?: throw ApiFail(400, "invalid_api_parameter", "A device is required")
        val device = body.with("id" to id("dev"))
        val t = token()
        devices[t] = device
        return one(obj("token_type" to "device", "device_token" to t, "expires_in" to tokenLifetime, "refresh_token" to token()))
    }

    private fun confirmation() = catalog.settings.str("confirmation") ?: "code"

    private fun existing(call: Call) = account(call.param("username")) ?: throw ApiFail(404, "user_not_found", "No such user")

    private fun createAccount(username: String, password: String): Account {
        val a = Account(id("acc"), norm(username), password)
        a.profiles += obj("id" to id("u"), "object" to "user", "name" to a.username.substringBefore('@'), "username" to a.username,
            "account_creator" to true, "kids" to false, "ads" to true, "allowed_content" to "adult", "gender" to null,
            "birthdate" to null, "avatar" to null, "metadata" to obj(), "tracking_id" to UUID.randomUUID().toString())
        if ('@' in a.username) a.info.addProperty("email", a.username)
        accounts += a
        return a
    }

    private fun registerUser(call: Call): JsonObject {
        val username = call.req("username")
        if (usernameType(username) == null) throw ApiFail(422, "invalid_username", "Enter an email or a phone number")
        if (account(username) != null) throw ApiFail(422, "username_taken", "This login is already registered")
        val a = createAccount(username, newPassword(call.req("password")))
        a.info.addProperty("allow_notifications", call.param("allow_notifications") == "true")
        if (confirmation() == "none") a.confirmed = true else issueCode("confirm", a)
        return ok()
    }

    private fun usernameType(username: String) = norm(username).let {
        when {
            it.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) -> "email"
            it.matches(Regex("\\+\\d{10,15}")) -> "msisdn"
            else -> null
        }
    }

    private fun usernameAvailability(call: Call): JsonObject {
        val username = call.req("username")
        return one(obj("available" to (account(username) == null && usernameType(username) != null),
            "format" to norm(username), "type" to (usernameType(username) ?: "unknown")))
    }

    private fun newPassword(p: String): String {
        val min = catalog.section("client_configs")?.o("startup")?.o("login_form")?.o("fields_format")?.num("password_min_length") ?: 6
        if (p.length < min) throw ApiFail(422, "password_too_short", "The password needs at least $min characters")
        return p
    }

    /** Codes are four digits, random; the last one per user stays readable through lastCodeFor. */
    private fun issueCode(purpose: String, a: Account) {
        val value = String.format("%04d", random.nextInt(10000))
        codes["$purpose:${a.username}"] = Code(value)
        lastCodes[a.username] = value
    }

    private fun checkCode(purpose: String, a: Account, value: String, consume: Boolean): Boolean {
        val code = codes["$purpose:${a.username}"] ?: return false
        if (code.attempts >= 5) throw ApiFail(429, "too_many_requests", "Too many tries; request a new code")
        if (code.value != value) {
            code.attempts++
            return false
        }
        if (consume) codes.remove("$purpose:${a.username}")
        return true
    }

    private fun confirmUser(call: Call): JsonObject {
        val a = existing(call)
        if (!checkCode("confirm", a, call.req("code"), true)) throw ApiFail(422, "invalid_confirmation_code", "Wrong code")
        a.confirmed = true
        return ok()
    }

    private fun resetPassword(call: Call): JsonObject {
        val a = existing(call)
        val code = call.param("code")
        if (code != null) {
            if (!checkCode("reset", a, code, true)) throw ApiFail(422, "invalid_reset_password_code", "Wrong code")
            a.confirmed = true
        } else if (a.confirmed) {
            throw ApiFail(422, "invalid_reset_password_code", "A code is required")
        }
        a.password = newPassword(call.req("password"))
        return ok()
    }

    // --- account and profiles -------------------------------------------------------------------------------------

    private fun accountData(a: Account) = a.info.with("parental_control" to a.parentalControl, "security_pin" to (a.pin != null))

    private fun updateAccount(call: Call): JsonObject {
        val a = call.account
        call.param("parental_control")?.let { a.parentalControl = it == "true" }
        for (k in listOf("email", "address_country", "address_postcode", "address_street", "address_city")) {
            call.param(k)?.let { a.info.addProperty(k, it) }
        }
        return one(accountData(a))
    }

    private fun pin(p: String) = p.takeIf { it.matches(Regex("\\d{4}")) } ?: throw ApiFail(422, "invalid_pin", "The PIN is four digits")

    /** Changing or removing the PIN takes the current PIN, or else the account password. */
    private fun checkPinChange(call: Call) {
        val current = call.param("current_pin")?.takeIf { it.isNotEmpty() }
        when {
            current != null -> if (current != call.account.pin) throw ApiFail(422, "invalid_current_pin")
            call.param("password") != call.account.password -> throw ApiFail(422, "invalid_password")
        }
    }

    private fun profileOf(call: Call) = call.account.profile(call.path["id"]!!) ?: throw ApiFail(404, "not_found")

    private fun createProfile(call: Call): JsonObject {
        val max = catalog.settings.num("max_profiles") ?: 5
        if (call.account.profiles.size >= max) throw ApiFail(422, "profiles_limit_reached")
        val p = obj("id" to id("u"), "object" to "user", "username" to call.account.username, "account_creator" to false,
            "kids" to false, "ads" to true, "allowed_content" to "adult", "metadata" to obj(), "tracking_id" to UUID.randomUUID().toString())
        call.account.profiles += p
        return one(editProfile(call, p))
    }

    private fun editProfile(call: Call, p: JsonObject): JsonObject {
        p.addProperty("name", call.req("name"))
        call.param("gender")?.let { p.addProperty("gender", it) }
        call.param("birthdate")?.let { p.addProperty("birthdate", it) }
        call.param("allowed_content")?.let { p.addProperty("allowed_content", it) }
        call.param("kids")?.let { p.addProperty("kids", it == "true") }
        call.param("metadata[profile_switch_code]")?.let { p.add("metadata", obj("profile_switch_code" to it.ifEmpty { null })) }
        call.param("avatar_id")?.let { id -> p.add("avatar", catalog.get("avatars", id)) }
        return p
    }

    private fun linkDevice(call: Call): JsonObject {
        val device = call.device!!
        val existing = call.account.devices.values.firstOrNull { it.o("device")?.str("id") == device.str("id") }
        val d = existing ?: obj("id" to id("ud"), "object" to "user_device").also { call.account.devices[it.str("id")!!] = it }
        d.addProperty("name", call.param("name") ?: device.str("model"))
        d.add("device", device)
        d.addProperty("created_at", Catalog.iso(now()))
        return ok()
    }

    // --- user lists ------------------------------------------------------------------------------------------------

    private fun voteKey(call: Call): String {
        val type = Catalog.typeOf(call.path["type"])
        catalog.get(type, call.path["id"]!!)
        return "${call.user.profileId}/$type/${call.path["id"]}"
    }

    private fun favoritesOf(call: Call) = call.account.favorites.getOrPut("${call.user.profileId}/${Catalog.typeOf(call.path["type"])}") { LinkedHashMap() }

    private fun progressOf(call: Call) = call.account.progress.getOrPut(call.user.profileId) { LinkedHashMap() }

    private fun watchProgress(call: Call): JsonObject {
        val types = call.list("filter[resource_type_in]")?.map { Catalog.typeOf(it) }
        val items = progressOf(call).values.filter { p -> types == null || Catalog.typeOf(p.o("resource")?.str("object")) in types }
        return page(call, catalog.filter(items.sortedByDescending { it.str("updated_at") }, call, setOf("resource_type_in", "resource_id_in"))
            .filter { resourceIdIn(call, it) })
    }

    private fun resourceIdIn(call: Call, o: JsonObject) = call.list("filter[resource_id_in]")?.contains(o.o("resource")?.str("id")) ?: true

    private fun continueWatching(call: Call): JsonObject {
        val types = call.list("filter[resource_type_in]")?.map { Catalog.typeOf(it) }
        return page(call, progressOf(call).values.filter { it.bool("started") && !it.bool("completed") }
            .filter { types == null || Catalog.typeOf(it.o("resource")?.str("object")) in types }
            .sortedByDescending { it.str("updated_at") }.map { it.o("resource")!! })
    }

    /** For each series: the episode after the last one watched to the end (or the first one not completed). */
    private fun nextEpisodes(call: Call): JsonObject {
        val progress = progressOf(call)
        val result = call.list("filter[series_id_in]").orEmpty().mapNotNull { seriesId ->
            val episodes = catalog.item("series", seriesId)?.objs("seasons")?.flatMap { it.objs("episodes") } ?: return@mapNotNull null
            val last = episodes.indexOfLast { progress[it.str("id")]?.bool("started") == true }
            val next = if (last < 0) null else if (progress[episodes[last].str("id")]?.bool("completed") == true) episodes.getOrNull(last + 1) else episodes[last]
            next?.let { obj("id" to it.str("id"), "object" to "episode") }
        }
        return page(call, result)
    }

    /** Items of the asked types the profile has not finished, ranked by genres shared with what it liked or watched. */
    private fun recommendations(call: Call): JsonObject {
        val types = call.list("filter[resource_type_in]")?.map { Catalog.typeOf(it) } ?: listOf("movies", "series")
        val profileId = call.user.profileId
        val liked = call.account.favorites.filterKeys { it.startsWith("$profileId/") }.values.flatMap { it.keys } +
            progressOf(call).keys + call.account.votes.filter { it.key.startsWith("$profileId/") && it.value == "up" }.keys.map { it.substringAfterLast('/') }
        val likedGenres = liked.mapNotNull { catalog.find(it)?.second }.flatMap { catalog.values(it, "genres_id").map { g -> g.asString } }.toSet()
        val done = progressOf(call).values.filter { it.bool("completed") }.mapNotNull { it.o("resource")?.str("id") }.toSet()
        val items = types.flatMap { catalog.items(it) }.filter { it.str("id") !in done && it.str("id") !in liked }
            .sortedByDescending { catalog.values(it, "genres_id").count { g -> g.asString in likedGenres } }
        return page(call, items)
    }

    // --- catalogue ------------------------------------------------------------------------------------------------

    private fun list(call: Call, type: String): JsonObject {
        if (!catalog.has(type)) throw ApiFail(404, "not_found")
        var items = catalog.filter(catalog.items(type), call)
        call.list("filter[id_in]")?.let { ids -> items = items.sortedBy { ids.indexOf(it.str("id")) } }
        return page(call, items)
    }

    private fun filterOptions(call: Call): JsonObject {
        val type = call.segments[1]
        if (type !in listOf("genres", "languages", "countries")) throw ApiFail(404, "not_found")
        val field = mapOf("genres" to "genres_id", "languages" to "language_iso2", "countries" to "countries_id")[type]!!
        val resources = call.list("filter[resource_type_in]")?.map { Catalog.typeOf(it) } ?: listOf("movies", "series", "channels", "radio_stations", "audio_shows")
        val used = resources.flatMap { catalog.items(it) }.flatMap { catalog.values(it, field) + catalog.values(it, field.replace("language_", "languages_")) }
            .map { it.asString }.toSet()
        return page(call, catalog.filter(catalog.items(type).filter { it.str("id") in used }, call, setOf("resource_type_in")).sortedBy { it.str("name") })
    }

    private fun collection(id: String): JsonObject {
        val c = catalog.get("collections", id)
        c.str("search_filters_group")?.let { c.add("search_filters_group", catalog.get("filter_groups", it)) }
        return c
    }

    private fun collectionItems(call: Call): JsonObject {
        val c = collection(call.filters["collection_id_eq"] ?: throw ApiFail(400, "invalid_api_parameter", "filter[collection_id_eq] is required"))
        val type = c.str("resource") ?: throw ApiFail(404, "not_found")
        var items = when {
            type == "program_events" -> c.strs("live_channels").mapNotNull { catalog.eventAt(it, now()) }
            c.has("item_ids") -> c.strs("item_ids").mapNotNull { id -> type.split(',').firstNotNullOfOrNull { t -> catalog.item(t, id) } }
            else -> type.split(',').flatMap { catalog.items(it) }
        }
        c.o("filter")?.let { f -> items = catalog.filter(items, f.entrySet().associate { (k, v) -> k to v.asString }) }
        // A quick filter of the collection's filter group (named by id or, as the app sends it, slug) narrows the items by the filters it names.
        call.list("filter[quick_filter_ids_include]")?.forEach { quickId ->
            c.o("search_filters_group")?.objs("items")?.firstOrNull { it.str("id") == quickId || it.str("slug") == quickId }?.o("filter")?.let { f ->
                items = catalog.filter(items, f.entrySet().associate { (k, v) -> k to v.asString })
            }
        }
        return page(call, catalog.filter(items, call, setOf("collection_id_eq", "quick_filter_ids_include"))
            .map { if (it.str("object") == "competition_match") withEvent(it) else it })
    }

    private fun pages(call: Call): JsonObject {
        fun expandPage(p: JsonObject): JsonObject {
            p.objs("blocks").forEach { b ->
                b.str("collection")?.let { b.add("collection", collection(it)) }
                b.str("search_filters_group")?.let { b.add("search_filters_group", catalog.get("filter_groups", it)) }
            }
            p.objs("subpages").forEach { expandPage(it) }
            return p
        }
        val types = call.list("filter[type_in]")
        return page(call, catalog.items("pages").filter { types == null || it.str("object") in types }.map { expandPage(it) })
    }

    private fun dayEvents(call: Call): JsonObject {
        val channelId = call.req("channel_id")
        catalog.get("channels", channelId)
        val date = call.req("pivot_date")
        val tz = call.int("timezone") ?: 0
        val from = runCatching { LocalDate.parse(date.take(10)).toEpochDay() * Catalog.DAY - tz }.getOrNull()
            ?: throw ApiFail(400, "invalid_api_parameter", "pivot_date must be a date")
        return page(call, catalog.events(channelId, from, from + Catalog.DAY))
    }

    private fun epgWindow(): Pair<Long, Long> {
        val generic = catalog.section("client_configs")?.o("generic")
        val back = generic?.str("epg_page_days_backward")?.toLongOrNull() ?: 7
        val forward = generic?.str("epg_page_days_forward")?.toLongOrNull() ?: 7
        return now() - back * Catalog.DAY to now() + forward * Catalog.DAY
    }

    private fun programEvents(call: Call): JsonObject {
        val (from, to) = epgWindow()
        val channels = call.param("channel_id")?.takeIf { it.isNotEmpty() }?.let { listOf(it) } ?: catalog.items("channels").map { it.str("id")!! }
        return page(call, channels.flatMap { catalog.events(it, from, to) }.filter { it.str("program_id") == call.path["id"] })
    }

    private fun searchEvents(call: Call): JsonObject {
        val (windowFrom, windowTo) = epgWindow()
        val from = maxOf(Catalog.parseTime(call.filters["start_at_gt"]) ?: windowFrom, windowFrom)
        val to = minOf(Catalog.parseTime(call.filters["end_at_lt"]) ?: windowTo, windowTo)
        val events = catalog.items("channels").flatMap { catalog.events(it.str("id")!!, from, to) }
        return page(call, catalog.filter(events, call, setOf("live_or_catchup_availability_period_cont")).sortedBy { it.str("start_at") })
    }

    private fun searchable(call: Call) = (call.list("filter[resource_type_in]") ?: listOf("channels", "movies", "series")).flatMap { t ->
        if (Catalog.typeOf(t) == "program_events") catalog.items("channels").mapNotNull { catalog.eventAt(it.str("id")!!, now()) }
        else catalog.items(Catalog.typeOf(t))
    }

    private fun suggestions(call: Call): JsonObject {
        val q = call.param("query").orEmpty().trim()
        val names = searchable(call).mapNotNull { it.str("name") ?: it.str("title") }.filter { q.isNotEmpty() && it.contains(q, true) }
            .sortedBy { if (it.startsWith(q, true)) 0 else 1 }.distinct().take(10)
        return page(call, names.map { obj("value" to it) })
    }

    private fun topMatch(call: Call): JsonObject {
        val q = call.param("query").orEmpty().trim()
        val hits = searchable(call).filter { q.isNotEmpty() && catalog.matches(it, q) }.sortedBy {
            val name = it.str("name").orEmpty()
            if (name.equals(q, true)) 0 else if (name.startsWith(q, true)) 1 else 2
        }
        return page(call, hits.map { obj("id" to it.str("id"), "name" to it.str("name"), "images" to it.get("images"), "object" to it.str("object")) })
    }

    private fun matches(call: Call): JsonObject {
        val competition = call.param("competition_id")?.takeIf { it.isNotEmpty() }
        val items = catalog.items("matches").filter { competition == null || it.str("competition_id") == competition }.map { withEvent(it) }
        return page(call, catalog.filter(items, call).sortedBy { it.str("starts_at") })
    }

    private fun withEvent(match: JsonObject): JsonObject {
        val at = Catalog.parseTime(match.str("starts_at"))
        match.str("channel_id")?.let { ch -> at?.let { catalog.eventAt(ch, it) } }?.let { match.add("program_event", it) }
        return match
    }

    private fun matchDetails(match: JsonObject) = withEvent(match).with("highlights" to catalog.items("highlights").filter { it.str("match_id") == match.str("id") })

    private fun promoCode(call: Call): JsonObject {
        val code = promo(call.path["id"]!!) ?: throw ApiFail(404, "not_found", "No such promo code")
        val used = call.session?.account?.usedPromoCodes?.contains(code.str("id")) == true
        return one(code.with("available" to (code.bool("available") && !used)))
    }

    private fun promo(code: String) = catalog.items("promo_codes").firstOrNull { it.str("id").equals(code.trim(), ignoreCase = true) }

    // --- access ---------------------------------------------------------------------------------------------------

    private fun free(type: String, item: JsonObject): Boolean = item.str("distribution") == "free" || when (type) {
        "episodes" -> catalog.item("series", item.str("series_id").orEmpty())?.str("distribution") == "free"
        "parts" -> catalog.item("audio_shows", item.str("audio_show_id").orEmpty())?.str("distribution") == "free"
        "program_events" -> catalog.item("channels", item.str("channel_id").orEmpty())?.str("distribution") == "free"
        else -> false
    }

    /** Why a resource may be watched: its subscription or purchase; null if it may not. Free content has no reason. */
    private fun grant(a: Account?, type: String, item: JsonObject): JsonObject? {
        a ?: return null
        val id = item.str("id")
        val parents = setOfNotNull(id, item.o("season")?.str("id"), item.str("series_id"), item.str("audio_show_id"))
        purchases(a).firstOrNull { it.str("status") in setOf("purchased", "active") && it.o("resource")?.str("id") in parents }?.let {
            return obj("status" to it.str("status"), "rent_plan" to it.get("rent_plan"), "expires_at" to it.str("expires_at"))
        }
        val products = catalog.productsFor(type, id.orEmpty()).mapNotNull { it.str("id") }
        subscriptions(a).firstOrNull { it.bool("access_granted") && it.o("plan")?.o("product")?.str("id") in products }?.let {
            return obj("status" to "active", "rent_plan" to null, "expires_at" to it.str("expires_at"))
        }
        return null
    }

    private fun accesses(call: Call, extended: Boolean): JsonObject {
        val types = call.list("filter[resource_type_in]").orEmpty().map { Catalog.typeOf(it) }
        val result = call.list("filter[resource_id_in]").orEmpty().mapNotNull { id ->
            val (type, item) = types.firstNotNullOfOrNull { t -> catalog.item(t, id)?.let { t to it } } ?: return@mapNotNull null
            val reason = grant(call.session?.account, type, item)
            val allowed = free(type, item) || reason != null
            val access = obj("id" to id, "object" to "access", "allowed" to allowed, "resource" to obj("id" to id, "object" to item.str("object")))
            if (extended) {
                access.add("reason_object", reason?.without("expires_at").toJson())
                access.addProperty("expires_at", reason?.str("expires_at"))
            }
            access
        }
        return page(call, result)
    }

    // --- playback ---------------------------------------------------------------------------------------------------

    private fun stream(call: Call, resource: String): JsonObject {
        val type = Catalog.typeOf(resource)
        val item = catalog.get(type, call.path["id"]!!)
        val s = call.session
        if (s != null && s.account.devices.values.none { it.o("device")?.str("id") == call.device!!.str("id") }) {
            throw ApiFail(403, "device_not_linked", "This device is not linked to the account")
        }
        val accessType = if (type == "trailers" || type == "highlights") null else type
        if (accessType != null && !free(accessType, item) && grant(s?.account, accessType, item) == null) {
            throw if (s == null) ApiFail(401, "user_authentication_required") else ApiFail(403, "access_denied", "No access to this content")
        }
        // Open: not ended, with a heartbeat in the last three intervals; the same device's new stream replaces its old one.
        val open = streams.values.count { it.account != null && it.account == s?.account && it.deviceId != call.device!!.str("id") && !it.ended && now() - it.seenAt <= 90 }
        concurrentViewsLimit?.let { if (s != null && open >= it) throw ApiFail(403, "concurrent_views_limit_reached", "Too many devices are watching at the same time") }
        val duration = item.num("duration") ?: 0
        val sid = token()
        streams[sid] = StreamSession(s?.account, s?.profileId, type, item.str("id")!!, duration, call.device!!.str("id"))
        val position = s?.let { s.account.progress[s.profileId]?.get(item.str("id"))?.num("position_sec") } ?: 0
        val file = if (call.param("protocol") == "raw" || type == "radio_stations") "stream.mp3" else "index.m3u8"
        return one(obj(
            "url" to "${MockServerImpl.BASE_URL}/media/$type/${item.str("id")}/$file",
            "protocol" to (call.param("protocol") ?: "hls"),
            "heartbeat" to obj("url" to "${MockServerImpl.BASE_URL}/v1/stream_sessions/$sid/heartbeat{?v,action,timestamp,duration}", "interval" to 30),
            // Player analytics: the app posts the time spent in each player state every interval (seconds).
            "analytics_v2" to obj("url" to "${MockServerImpl.BASE_URL}/analytics/player_events", "interval" to 10, "additional_parameters" to obj(
                "user_type" to (if (s == null) "anonymous" else if (subscriptions(s.account).any { it.bool("access_granted") }) "paid" else "registered"),
                "user_id" to s?.profileId, "application_id" to catalog.items("clients").firstOrNull()?.str("client_id"),
                "watch_session_id" to sid, "resource_type" to item.str("object"), "resource_uid" to item.str("id"))),
            "latest_video_offset" to position,
            "drm" to null, "ads" to item.get("stream_ads"), "player" to null
        ))
    }

    /** start/watch/end from the player: moves the watch progress on, and starts a rental's watching period. */
    private fun heartbeat(call: Call): Any? {
        val st = streams[call.path["id"]] ?: throw ApiFail(404, "not_found")
        st.seenAt = now()
        if (call.param("action") == "end") st.ended = true
        val a = st.account ?: return null
        val profileId = st.profileId ?: return null
        if (call.param("action") == "start") {
            purchases(a).filter { it.str("status") == "purchased" && it.o("resource")?.str("id") in setOf(st.id, catalog.item(st.type, st.id)?.str("series_id")) }
                .forEach { p ->
                    p.addProperty("status", "active")
                    p.addProperty("expires_at", Catalog.iso(plus(now(), p.o("rent_plan")?.o("access_period"))))
                }
        }
        if (st.type !in setOf("movies", "episodes", "parts")) return null
        val positionMs = call.param("timestamp")?.toLongOrNull() ?: return null
        val durationMs = call.param("duration")?.toLongOrNull()?.takeIf { it > 1 } ?: (st.durationSec * 1000)
        val percents = if (durationMs > 0) (positionMs * 100 / durationMs).coerceIn(0, 100).toInt() else 0
        val item = catalog.item(st.type, st.id) ?: return null
        a.progress.getOrPut(profileId) { LinkedHashMap() }[st.id] = obj(
            "id" to st.id, "object" to "watch_progress", "percents_watched" to percents,
            "resource" to obj("id" to st.id, "object" to item.str("object")), "updated_at" to Catalog.iso(now()),
            "started" to true, "completed" to (percents >= 95), "position_sec" to positionMs / 1000
        )
        return null
    }

    /**
     * A master playlist of the stream's variants (index.m3u8), each variant's playlist (<height>.m3u8) of ten-second
     * segments for the item's duration (a live channel's: the last half hour, the window it can be rewound in), and
     * the segments themselves (128 MPEG-TS null packets, about 19 kbit/s, whatever bandwidth the master names).
     * The item's stream_audio languages (the first the default) are the master's audio renditions, each a playlist
     * (audio-<language>.m3u8) of the same segments; its stream_subtitles (language: cues) its subtitle renditions, each
     * a playlist (subtitles-<language>.m3u8) of one WebVTT segment (subtitles-<language>.vtt) of the cues.
     */
    private fun media(call: Call): Raw {
        val type = Catalog.typeOf(call.path["type"])
        val item = catalog.get(type, call.path["id"]!!)
        val file = call.path["file"]!!
        val variants = listOf(800_000 to "640x360", 2_500_000 to "1280x720", 5_000_000 to "1920x1080")
        val audio = item.strs("stream_audio")
        val subtitles = item.o("stream_subtitles") ?: JsonObject()
        val language = file.substringAfter('-').substringBeforeLast('.')
        val renditions = audio.mapIndexed { i, it -> "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"audio\",LANGUAGE=\"$it\",NAME=\"$it\",DEFAULT=${if (i == 0) "YES" else "NO"},URI=\"audio-$it.m3u8\"\n" }
            .joinToString("") + subtitles.keySet().joinToString("") { "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subtitles\",LANGUAGE=\"$it\",NAME=\"$it\",URI=\"subtitles-$it.m3u8\"\n" }
        val groups = (if (audio.isEmpty()) "" else ",AUDIO=\"audio\"") + (if (subtitles.size() == 0) "" else ",SUBTITLES=\"subtitles\"")
        return when {
            file == "index.m3u8" -> Raw(200, "application/vnd.apple.mpegurl", variants.joinToString("", "#EXTM3U\n$renditions") { (bandwidth, resolution) ->
                "#EXT-X-STREAM-INF:BANDWIDTH=$bandwidth,RESOLUTION=$resolution$groups\n${resolution.substringAfter('x')}.m3u8\n"
            }.toByteArray())
            file == "subtitles-$language.m3u8" && subtitles.has(language) -> {
                val duration = item.num("duration") ?: 60
                Raw(200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-TARGETDURATION:$duration\n#EXTINF:$duration.0,\nsubtitles-$language.vtt\n#EXT-X-ENDLIST\n".toByteArray())
            }
            file == "subtitles-$language.vtt" && subtitles.has(language) -> Raw(200, "text/vtt", subtitles.objs(language)
                .joinToString("", "WEBVTT\n") { "\n${it.str("from")} --> ${it.str("to")}\n${it.str("text")}\n" }.toByteArray())
            variants.any { file == "${it.second.substringAfter('x')}.m3u8" } || file == "audio-$language.m3u8" && language in audio -> {
                val live = type == "channels"
                val duration = item.num("duration")
                    ?: ((Catalog.parseTime(item.str("end_at")) ?: 0) - (Catalog.parseTime(item.str("start_at")) ?: 0)).takeIf { it > 0 } ?: 60
                val segments = if (live) 180 else (duration + 9) / 10
                val first = if (live) now() / 10 - segments + 1 else 0
                val text = StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:$first\n")
                for (i in 0 until segments) text.append("#EXTINF:10.0,\nseg${first + i}.ts\n")
                if (!live) text.append("#EXT-X-ENDLIST\n")
                Raw(200, "application/vnd.apple.mpegurl", text.toString().toByteArray())
            }
            file.endsWith(".ts") || file.endsWith(".mp3") -> {
                val packet = ByteArray(188) { if (it == 0) 0x47 else if (it == 1) 0x1F else if (it == 2) 0xFF.toByte() else if (it == 3) 0x10 else 0xFF.toByte() }
                Raw(200, if (file.endsWith(".ts")) "video/mp2t" else "audio/mpeg", ByteArray(188 * 128) { packet[it % 188] })
            }
            else -> throw ApiFail(404, "not_found")
        }
    }

    /** A plain PNG of the asked size in a colour taken from the image's name. */
    private fun image(call: Call): Raw {
        val w = (call.int("w") ?: 320).coerceIn(1, 1920)
        val h = (call.int("h") ?: 180).coerceIn(1, 1920)
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color(("${call.path["owner"]}/${call.path["file"]}").hashCode() or 0x404040)
        g.fillRect(0, 0, w, h)
        g.dispose()
        val out = ByteArrayOutputStream()
        ImageIO.write(img, "png", out)
        return Raw(200, "image/png", out.toByteArray(), mapOf("Cache-Control" to "max-age=86400"))
    }

    // --- products, subscriptions and purchases ---------------------------------------------------------------------

    /** Products as the caller sees them: a trial is offered only to an account that has not had one for the product. */
    private fun products(call: Call, all: Boolean = false): List<JsonObject> {
        val a = call.session?.account
        var items = catalog.items("products").map { p ->
            p.objs("plans").forEach { plan ->
                plan.add("product", obj("id" to p.str("id"), "name" to p.str("name")))
                if (a != null && p.str("id") in a.usedTrials) plan.remove("eligible_phase")
            }
            p
        }
        if (all) return items
        call.list("filter[resource_id_in]")?.let { ids ->
            val wanted = ids.flatMap { id -> catalog.find(id)?.let { (t, _) -> catalog.productsFor(t, id) }.orEmpty() }.mapNotNull { it.str("id") }
            items = items.filter { it.str("id") in wanted }
        }
        call.param("catalog_promo_id")?.takeIf { it.isNotEmpty() }?.let { promo ->
            items = items.filter { p -> p.objs("plans").any { plan -> plan.objs("phases").any { ph -> ph.objs("promos").any { it.str("id") == promo } } } }
        }
        return catalog.filter(items, call, setOf("resource_id_in"))
    }

    private fun plan(planId: String): Triple<JsonObject, JsonObject?, Boolean> {
        for (p in catalog.items("products")) {
            p.objs("plans").firstOrNull { it.str("id") == planId }?.let { return Triple(it.with("product" to obj("id" to p.str("id"), "name" to p.str("name"))), p, false) }
        }
        catalog.item("rent_plans", planId)?.let { return Triple(it, null, true) }
        throw ApiFail(404, "not_found", "No plan $planId")
    }

    private fun conflictingPlans(call: Call): JsonObject {
        val (_, product, _) = plan(call.filters["conflict_with_plan_id_eq"] ?: throw ApiFail(400, "invalid_api_parameter"))
        val active = call.session?.account?.let { subscriptions(it) }.orEmpty()
            .filter { it.str("status") == "active" && it.o("plan")?.o("product")?.str("id") == product?.str("id") }
        return page(call, active.map { obj("id" to it.o("plan")!!.str("id"), "object" to "plan", "product" to it.o("plan")!!.o("product")) })
    }

    /** The account's subscriptions; a finished period renews onto a saved card, or the subscription ends. */
    private fun subscriptions(a: Account): List<JsonObject> {
        for (s in a.subscriptions) {
            val expires = Catalog.parseTime(s.str("expires_at")) ?: continue
            if (expires > now() || s.str("status") == "expired") continue
            val next = s.o("next_phase") ?: s.o("phase")
            if (s.o("autorenew")?.bool("autorenewable") == true && a.cards.isNotEmpty() && next != null) {
                s.add("phase", next)
                s.add("next_phase", next)
                val until = plus(expires, next.o("access_period"))
                s.addProperty("expires_at", Catalog.iso(until))
                s.o("autorenew")!!.addProperty("next_renew_date", Catalog.iso(until))
            } else {
                s.addProperty("status", "expired")
                s.addProperty("access_granted", false)
                s.addProperty("cancellable", false)
            }
        }
        return a.subscriptions
    }

    private fun cancelSubscription(call: Call): JsonObject {
        val s = subscriptions(call.account).firstOrNull { it.str("id") == call.path["id"] } ?: throw ApiFail(404, "not_found")
        if (!s.bool("cancellable")) throw ApiFail(422, "not_cancellable")
        s.addProperty("status", "cancelled")
        s.addProperty("cancellable", false)
        s.add("autorenew", obj("autorenewable" to false, "next_renew_date" to null))
        return ok()
    }

    private fun purchases(a: Account): List<JsonObject> {
        a.purchases.forEach { p ->
            val expires = Catalog.parseTime(p.str("expires_at"))
            if (expires != null && expires < now() && p.str("status") != "expired") p.addProperty("status", "expired")
        }
        return a.purchases
    }

    private fun rentPlans(call: Call): JsonObject {
        val ids = call.list("filter[resource_id_in]")
        val plans = catalog.items("rent_plans").filter { p -> ids == null || p.strs("resources").any { it in ids } }
        return page(call, catalog.filter(plans, call, setOf("resource_id_in")))
    }

    private fun bestPrices(call: Call): JsonObject {
        val types = call.list("filter[plan_type_in]")
        val result = call.list("filter[resource_id_in]").orEmpty().mapNotNull { id ->
            val plans = catalog.items("rent_plans").filter { p -> id in p.strs("resources") && (types == null || p.str("type") in types) }
            val prices = plans.mapNotNull { p -> p.objs("phases").firstOrNull { it.str("type") == "evergreen" }?.o("billing")?.o("price") }
            val best = prices.minByOrNull { it.num("value") ?: 0 } ?: return@mapNotNull null
            val item = catalog.find(id)?.second
            obj("object" to "best_price", "resources" to listOf(obj("id" to id, "object" to item?.str("object"))), "count" to prices.size,
                "billing_price" to obj("money" to best))
        }
        return page(call, result)
    }

    private fun plus(from: Long, period: JsonObject?): Long {
        val value = period?.num("value") ?: 0
        val start = ZonedDateTime.ofInstant(java.time.Instant.ofEpochSecond(from), ZoneOffset.UTC)
        return when (period?.str("unit")) {
            "minutes" -> start.plusMinutes(value)
            "hours" -> start.plusHours(value)
            "days" -> start.plusDays(value)
            "months" -> start.plusMonths(value)
            "years" -> start.plusYears(value)
            else -> start.plusYears(100)
        }.toEpochSecond()
    }

    // --- invoices and payments ---------------------------------------------------------------------------------------

    private fun createInvoice(call: Call, planId: String, method: String, resourceId: String?, promoCode: String?): Invoice {
        val (plan, product, rent) = plan(planId)
        val a = call.account
        // A cash payment waits for the money; a card payment whose form was left unsent is dropped for the new one.
        for ((p, inv) in payments.values.filter { (p, inv) -> inv.account == a && inv.plan.str("id") == planId && p.str("status") == "pending" }) {
            if (inv.method == "cash") throw ApiFail(422, "payment_in_progress", "A payment for this plan is already in progress")
            settle(p, inv, "cancelled")
        }
        if (rent && (resourceId == null || resourceId !in plan.strs("resources"))) throw ApiFail(422, "invalid_resource", "The plan does not sell this content")
        val phases = plan.objs("phases")
        val phase = when {
            promoCode != null -> {
                val code = promo(promoCode)?.takeIf { it.bool("available") && it.str("id") !in a.usedPromoCodes }
                    ?: throw ApiFail(422, "invalid_promo_code", "The promo code is not valid")
                phases.firstOrNull { ph -> ph.objs("promos").any { it.str("id") == code.o("promo")?.str("id") } }
                    ?: throw ApiFail(422, "invalid_promo_code", "The promo code is not valid for this plan")
            }
            !rent && product != null && product.str("id") !in a.usedTrials && plan.o("eligible_phase") != null -> plan.o("eligible_phase")!!
            else -> phases.firstOrNull { it.str("type") == "evergreen" } ?: throw ApiFail(422, "plan_not_available")
        }
        val billing = phase.o("billing")!!
        val amount = billing.objs("prices").firstOrNull { it.str("payment_method_type") == method }?.o("money") ?: billing.o("price")!!
        val inv = Invoice(id("inv"), a, plan, product, phase, resourceId, method, amount, promoCode?.let { promo(it)?.str("id") })
        invoices[inv.id] = inv
        return inv
    }

    private fun pendingPayment(inv: Invoice, orderNumber: String? = null): JsonObject {
        val id = id("pay")
        val p = obj("id" to id, "object" to "payment", "status" to "pending", "order_number" to orderNumber, "amount" to inv.amount,
            "error_reason" to null, "url" to null, "form_url" to "${MockServerImpl.BASE_URL}/payments/$id/form", "external_browser" to false)
        payments[id] = p to inv
        return p
    }

    private fun pay(call: Call): JsonObject {
        val inv = invoices[call.req("invoice_id")]?.takeIf { it.account == call.account } ?: throw ApiFail(404, "not_found", "No such invoice")
        if (inv.paid) throw ApiFail(422, "invoice_already_paid")
        val p = when (call.path["method"]) {
            "existing_card" -> {
                call.account.cards[call.req("payment_method_id")] ?: throw ApiFail(404, "not_found", "No such card")
                pendingPayment(inv).also { settle(it, inv, null) }
            }
            "new_card", "mellat_new_card" -> pendingPayment(inv)
            "cash" -> pendingPayment(inv, orderNumber = String.format("%08d", random.nextInt(100_000_000))).also { it.add("form_url", null) }
            // Operator billing needs a mobile operator; there is none here.
            "operator" -> pendingPayment(inv).also { settle(it, inv, "operation_forbidden") }
            "promo_code" -> pendingPayment(inv).also { settle(it, inv, if ((inv.amount.num("value") ?: 0) == 0L) null else "operation_forbidden") }
            else -> throw ApiFail(404, "not_found")
        }
        return one(p)
    }

    /** Ends a payment: on success the invoice is paid and the subscription or purchase is granted. */
    private fun settle(p: JsonObject, inv: Invoice, error: String?) {
        p.add("form_url", null)
        if (error != null) {
            p.addProperty("status", "error")
            p.add("error_reason", obj("code" to error, "message" to error.replace('_', ' ')))
            return
        }
        p.addProperty("status", "succeeded")
        inv.paid = true
        val a = inv.account
        inv.promoCode?.let { a.usedPromoCodes += it }
        if (inv.product != null) {
            if (inv.phase.str("type") == "trial") a.usedTrials += inv.product.str("id")!!
            a.subscriptions.filter { it.o("plan")?.o("product")?.str("id") == inv.product.str("id") && it.str("status") == "active" }
                .forEach { it.addProperty("status", "cancelled"); it.addProperty("access_granted", false) }
            val until = plus(now(), inv.phase.o("access_period"))
            val next = inv.plan.objs("phases").firstOrNull { it.str("type") == "evergreen" }
            a.subscriptions += obj("id" to id("sub"), "object" to "subscription", "status" to "active",
                "plan" to inv.plan.without("eligible_phase"), "phase" to inv.phase, "next_phase" to next,
                "autorenew" to obj("autorenewable" to true, "next_renew_date" to Catalog.iso(until)),
                "cancellable" to true, "access_granted" to true, "expires_at" to Catalog.iso(until))
        } else {
            val item = catalog.find(inv.resourceId!!)?.second ?: return
            val series = item.o("series")?.let { obj("id" to it.str("id"), "name" to it.str("name"), "images" to it.get("images")) }
            a.purchases += obj("id" to id("pur"), "object" to if (inv.plan.str("type") == "EST") "est_purchase" else "tvod_purchase",
                "status" to "purchased", "expires_at" to Catalog.iso(plus(now(), inv.plan.o("duration"))), "rent_plan" to inv.plan.without("resources"),
                "resource" to obj("object" to item.str("object"), "id" to item.str("id"), "slug" to item.str("slug"), "name" to item.str("name"),
                    "number" to item.get("number"), "images" to item.get("images"), "genres" to item.get("genres"), "series" to series))
        }
    }

    /** The card page that new_card payments open (the app's web view shows it and listens to Android.postMessage). */
    private fun cardForm(call: Call): Raw {
        val (p, inv) = payments[call.path["id"]] ?: throw ApiFail(404, "not_found")
        if (p.str("status") != "pending") return formResult(p)
        return html("<h3>${inv.plan.str("name").orEmpty()}: ${inv.amount.str("formatted").orEmpty()}</h3>" +
            "<form method='post'><input name='card_number' placeholder='Card number'><input name='expiry' placeholder='MM/YY'>" +
            "<input name='cvc' placeholder='CVC'><button type='submit'>Pay</button></form>", "loaded")
    }

    private fun submitCardForm(call: Call): Raw {
        val (p, inv) = payments[call.path["id"]] ?: throw ApiFail(404, "not_found")
        if (p.str("status") != "pending") return formResult(p)
        val number = call.param("card_number").orEmpty().filter { it.isDigit() }
        val card = catalog.testCard
        val valid = number == card.str("number") && (card.str("expiry") == null || card.str("expiry") == call.param("expiry")?.trim()) &&
            (card.str("cvc") == null || card.str("cvc") == call.param("cvc")?.trim())
        settle(p, inv, if (valid) null else "card_declined")
        if (valid && inv.account.cards.values.none { it.str("last4") == number.takeLast(4) }) {
            val id = id("card")
            inv.account.cards[id] = obj("id" to id, "object" to "payment_method", "type" to "existing_card", "last4" to number.takeLast(4),
                "brand" to card.str("brand"), "instructions_url" to null)
        }
        return formResult(p)
    }

    private fun formResult(p: JsonObject): Raw = if (p.str("status") == "succeeded") html("<h3>Payment complete</h3>", "transaction-success")
        else html("<h3>Payment declined</h3><p>${p.o("error_reason")?.str("message").orEmpty()}</p>", "transaction-error")

    private fun html(body: String, event: String? = null): Raw {
        val script = event?.let { "<script>if (window.Android) Android.postMessage(JSON.stringify({event: '$it'}));</script>" }.orEmpty()
        return Raw(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><body>$body$script</body></html>".toByteArray())
    }
}

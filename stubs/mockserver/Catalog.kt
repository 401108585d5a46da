// Stand-in backend (stubs/mockserver): the catalogue read from catalog.json. Resources by type with their
// nested seasons, episodes, parts and trailers indexed, image names expanded to image objects served by the
// server, times given relative to now resolved, TV guide events generated from each channel's schedule, and
// the generic filter/sort/search/paging that every list endpoint shares.
package com.talnemex.rosing.mockserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

internal class Catalog(private val root: JsonObject, private val base: String) {

    val settings: JsonObject = root.o("settings") ?: JsonObject()
    val testCard: JsonObject = root.o("test_card") ?: error("mockserver: the data names no test_card")
    /** The login form of the startup config, as the server answers it (a test may set its fields for its run). */
    val loginForm: JsonObject? = root.o("client_configs")?.o("startup")?.o("login_form")
    private val data = LinkedHashMap<String, LinkedHashMap<String, JsonObject>>()

    init {
        val defaults = root.o("defaults") ?: JsonObject()
        for ((type, value) in root.entrySet()) {
            if (!value.isJsonArray) continue
            val map = data.getOrPut(type) { LinkedHashMap() }
            value.asJsonArray.filter { it.isJsonObject }.forEach { el ->
                val item = el.asJsonObject
                defaults.o(type)?.entrySet()?.forEach { (k, v) -> if (!item.has(k)) item.add(k, v.deepCopy()) }
                map[item.str("id") ?: "${map.size}"] = expand(item, null)
            }
        }
        // "generated": {type: {"count": n, "item": {...}}} appends n items made from "item", "{n}" standing for 1..n.
        for ((type, rule) in root.o("generated")?.entrySet().orEmpty()) {
            val template = rule.asJsonObject.o("item").toString()
            for (n in 1..(rule.asJsonObject.num("count") ?: 0)) {
                val item = JsonParser.parseString(template.replace("{n}", "$n")).asJsonObject
                defaults.o(type)?.entrySet()?.forEach { (k, v) -> if (!item.has(k)) item.add(k, v.deepCopy()) }
                data.getOrPut(type) { LinkedHashMap() }[item.str("id")!!] = expand(item, null)
            }
        }
        // Nested resources get their own index: seasons and episodes of series, parts of audio shows, trailers.
        for (series in data["series"].orEmpty().values) {
            val short = series.without("seasons")
            for (season in series.objs("seasons")) {
                index("seasons", season, defaults)
                season.add("series", obj("id" to series.str("id"), "name" to series.str("name"), "object" to "series", "images" to series.get("images")))
                for (episode in season.objs("episodes")) {
                    index("episodes", episode, defaults)
                    episode.add("season", obj("id" to season.str("id"), "number" to season.get("number"), "slug" to season.str("slug")))
                    episode.add("series_id", series.get("id"))
                    data["episodes"]!![episode.str("id")!!] = episode.with("series" to short)
                }
            }
        }
        for (show in data["audio_shows"].orEmpty().values) {
            show.objs("parts").forEach { index("parts", it, defaults); it.add("audio_show_id", show.get("id")) }
        }
        for (type in listOf("movies", "series")) {
            data[type].orEmpty().values.mapNotNull { it.o("trailer") }.forEach { index("trailers", it, defaults) }
        }
    }

    private fun index(type: String, item: JsonObject, defaults: JsonObject) {
        defaults.o(type)?.entrySet()?.forEach { (k, v) -> if (!item.has(k)) item.add(k, v.deepCopy()) }
        data.getOrPut(type) { LinkedHashMap() }[item.str("id")!!] = expand(item, null)
    }

    /** Replaces image names ("images": ["poster"], "image": "avatar") with image objects served by /images. */
    private fun expand(o: JsonObject, ownerId: String?): JsonObject {
        val owner = o.str("id") ?: ownerId ?: "x"
        for ((k, v) in o.entrySet().toList()) {
            when {
                k == "images" && v.isJsonArray -> o.add(k, v.asJsonArray.map { if (it.isJsonPrimitive) image(owner, it.asString) else it }.toJson())
                (k == "image" || k == "live_preview") && v.isJsonPrimitive -> o.add(k, image(owner, v.asString))
                v.isJsonObject -> expand(v.asJsonObject, owner)
                v.isJsonArray -> v.asJsonArray.filter { it.isJsonObject }.forEach { expand(it.asJsonObject, owner) }
            }
        }
        return o
    }

    private fun image(owner: String, type: String): JsonObject {
        val (w, h) = IMAGE_SIZES[type] ?: (640 to 360)
        val template = "$base/images/$owner/$type.png?w={width}&h={height}&crop={crop}"
        val original = "$base/images/$owner/$type.png?w=$w&h=$h"
        return obj("type" to type, "url_template" to template, "original_url" to original, "original_width" to w, "original_height" to h)
    }

    fun section(key: String): JsonObject? = root.o(key)?.let { live(it) }

    fun has(type: String) = data.containsKey(type)

    /** All resources of a type, as fresh copies with relative times resolved. */
    fun items(type: String): List<JsonObject> = data[type].orEmpty().values.map { live(it) }

    fun item(type: String, id: String): JsonObject? = if (type == "program_events") event(id) else data[type]?.get(id)?.let { live(it) }

    /** Like item, but an unknown id is a 404. */
    fun get(type: String, id: String): JsonObject = item(type, id) ?: throw ApiFail(404, "not_found", "No $type with id $id")

    fun find(id: String): Pair<String, JsonObject>? =
        data.entries.firstNotNullOfOrNull { (type, m) -> m[id]?.let { type to live(it) } } ?: event(id)?.let { "program_events" to it }

    // --- time ------------------------------------------------------------------------------------------

    /** "x_at_offset_min": n becomes "x_at": the current hour plus n minutes (also inside nested objects). */
    private fun live(o: JsonObject): JsonObject {
        val c = o.copy()
        resolve(c, Instant.now().truncatedTo(ChronoUnit.HOURS).epochSecond)
        return c
    }

    private fun resolve(o: JsonObject, hour: Long) {
        for ((k, v) in o.entrySet().toList()) {
            when {
                k.endsWith("_offset_min") && v.isJsonPrimitive -> o.addProperty(k.removeSuffix("_offset_min"), iso(hour + v.asLong * 60))
                v.isJsonObject -> resolve(v.asJsonObject, hour)
                v.isJsonArray -> v.asJsonArray.filter { it.isJsonObject }.forEach { resolve(it.asJsonObject, hour) }
            }
        }
    }

    // --- TV guide ----------------------------------------------------------------------------------------

    /**
     * Events of a channel that overlap [from, to) (epoch seconds). Each UTC day starts at 00:00 with the
     * schedule entry day % n and runs through the channel's schedule in turn; the day's last event ends at
     * midnight. An event's id is channelId_startEpochSeconds.
     */
    fun events(channelId: String, from: Long, to: Long): List<JsonObject> {
        val channel = data["channels"]?.get(channelId) ?: return emptyList()
        val schedule = channel.objs("schedule").ifEmpty { return emptyList() }
        val result = ArrayList<JsonObject>()
        for (day in Math.floorDiv(from, DAY)..Math.floorDiv(to - 1, DAY)) {
            var t = day * DAY
            var i = (day % schedule.size).toInt()
            while (t < (day + 1) * DAY) {
                val slot = schedule[i++ % schedule.size]
                val end = minOf(t + (slot.num("minutes") ?: 30) * 60, (day + 1) * DAY)
                if (end > from && t < to) result += event(channel, slot, t, end)
                t = end
            }
        }
        return result
    }

    fun event(id: String): JsonObject? {
        val channelId = id.substringBeforeLast('_', "")
        val start = id.substringAfterLast('_').toLongOrNull() ?: return null
        return events(channelId, start, start + 1).firstOrNull { it.str("id") == id }
    }

    fun eventAt(channelId: String, at: Long) = events(channelId, at, at + 1).firstOrNull()

    private fun event(channel: JsonObject, slot: JsonObject, start: Long, end: Long): JsonObject {
        val program = data["programs"]?.get(slot.str("program")) ?: JsonObject()
        val channelId = channel.str("id")!!
        return obj(
            "id" to "${channelId}_$start", "object" to "program_event",
            "name" to (slot.str("name") ?: program.str("name")), "subtitle" to slot.str("subtitle"),
            "description" to (slot.str("description") ?: program.str("description")),
            "images" to program.get("images"), "certification_ratings" to program.get("certification_ratings"),
            "channel_id" to channelId, "program_id" to program.str("id"),
            "start_at" to iso(start), "end_at" to iso(end),
            "competition_id" to slot.str("competition_id"),
            "season_number" to slot.str("season_number"), "episode_number" to slot.str("episode_number"),
            "channel" to obj("id" to channelId, "object" to "channel", "name" to channel.str("name"), "slug" to channel.str("slug"),
                "images" to channel.get("images"), "catchup_availability" to channel.get("catchup_availability"))
        )
    }

    // --- lists ---------------------------------------------------------------------------------------------

    /**
     * Applies the request's filter[...] parameters (minus [skip]), `query` and `sort` to [items]. A filter
     * name is a field path plus an operator (_in, _not_in, _eq, _include, _true, _gt, _lt, _gteq, _lteq,
     * _cont); "genres_id" reads genres[].id. A filter on a field that no item has is ignored.
     */
    fun filter(items: List<JsonObject>, call: Call, skip: Set<String> = emptySet()): List<JsonObject> =
        filter(items, call.filters - skip, call.param("query"), call.param("sort"))

    fun filter(items: List<JsonObject>, filters: Map<String, String>, query: String? = null, sort: String? = null): List<JsonObject> {
        var result = items
        for ((name, value) in filters) {
            val op = OPS.firstOrNull { name.endsWith(it) } ?: continue
            val field = name.removeSuffix(op)
            if (result.none { known(it, field) }) continue
            val wanted = value.split(',').map { it.trim() }.filter { it.isNotEmpty() }
            result = result.filter { item ->
                val have = values(item, field).map { if (it.isJsonPrimitive) it.asString else it.toString() }
                when (op) {
                    "_in", "_eq", "_include" -> wanted.isEmpty() || have.any { it in wanted }
                    "_not_in", "_not_eq" -> have.none { it in wanted }
                    "_true" -> (value == "true") == have.any { it == "true" }
                    "_cont" -> have.any { it.contains(value, ignoreCase = true) }
                    else -> have.any { compare(it, value).let { c -> c != null && cmpOk(op, c) } }
                }
            }
        }
        query?.takeIf { it.isNotBlank() }?.let { q -> result = result.filter { matches(it, q) } }
        sort?.split(',')?.filter { it.isNotBlank() && it != "relevance" }?.reversed()?.forEach { key ->
            val field = key.removePrefix("-")
            val c = Comparator<JsonObject> { a, b -> compare(sortKey(a, field), sortKey(b, field)) ?: 0 }
            result = result.sortedWith(if (key.startsWith("-")) c.reversed() else c)
        }
        return result
    }

    fun matches(item: JsonObject, query: String) = listOf("name", "title", "original_name", "description", "alt_description")
        .any { item.str(it)?.contains(query.trim(), ignoreCase = true) == true }

    private fun sortKey(o: JsonObject, field: String) = values(o, field).firstOrNull()?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    private fun cmpOk(op: String, c: Int) = when (op) {
        "_gt" -> c > 0; "_lt" -> c < 0; "_gteq" -> c >= 0; else -> c <= 0
    }

    /** Values at a field path: "genres_id" on {"genres":[{"id":"g1"}]} gives ["g1"]. */
    fun values(el: JsonElement?, path: String): List<JsonElement> {
        if (el == null || el.isJsonNull) return emptyList()
        if (el.isJsonArray) return el.asJsonArray.flatMap { values(it, path) }
        if (el.isJsonPrimitive && path == "id") return listOf(el)
        if (!el.isJsonObject) return emptyList()
        val o = el.asJsonObject
        VIRTUAL[path]?.let { return it(this, o) }
        o.get(path)?.let { v -> return if (v.isJsonArray) v.asJsonArray.toList() else listOf(v) }
        var i = path.indexOf('_')
        while (i > 0) {
            if (o.has(path.substring(0, i))) return values(o.get(path.substring(0, i)), path.substring(i + 1))
            i = path.indexOf('_', i + 1)
        }
        return emptyList()
    }

    private fun known(o: JsonObject, path: String): Boolean =
        path in VIRTUAL || o.has(path) || path.indices.any { path[it] == '_' && o.has(path.substring(0, it)) }

    /** The products (subscriptions) whose content lists this resource or its parent series / audio show / channel. */
    fun productsFor(type: String, id: String): List<JsonObject> {
        val keys = ArrayList<Pair<String, String>>()
        keys += type to id
        val item = item(type, id)
        when (type) {
            "episodes" -> item?.str("series_id")?.let { keys += "series" to it }
            "seasons" -> item?.o("series")?.str("id")?.let { keys += "series" to it }
            "parts" -> item?.str("audio_show_id")?.let { keys += "audio_shows" to it }
            "program_events" -> item?.str("channel_id")?.let { keys += "channels" to it }
        }
        return items("products").filter { p -> keys.any { (t, i) -> p.o("content")?.let { c -> c.bool("all_$t") || i in c.strs(t) } == true } }
    }

    companion object {
        const val DAY = 86400L
        private val OPS = listOf("_not_in", "_not_eq", "_in", "_eq", "_include", "_true", "_gteq", "_lteq", "_gt", "_lt", "_cont")
        private val IMAGE_SIZES = mapOf(
            "poster" to (600 to 900), "banner" to (1920 to 1080), "banner_wide" to (1920 to 640), "preview" to (640 to 360),
            "cover" to (1280 to 720), "header" to (1920 to 600), "icon" to (300 to 300), "logo" to (400 to 400),
            "live_preview" to (640 to 360), "avatar" to (300 to 300), "still" to (640 to 360), "thumbnail" to (640 to 360)
        )
        private val VIRTUAL: Map<String, (Catalog, JsonObject) -> List<JsonElement>> = mapOf(
            "products_id" to { c, o -> c.productsFor(typeOf(o.str("object")), o.str("id").orEmpty()).map { it.get("id") } },
            "catchup_available" to { c, o -> c.values(o, "catchup_availability_available") }
        )

        private val TYPES = mapOf(
            "movie" to "movies", "series" to "series", "episode" to "episodes", "season" to "seasons", "channel" to "channels",
            "audio_show" to "audio_shows", "audioshow" to "audio_shows", "audioshows" to "audio_shows", "part" to "parts",
            "radio_station" to "radio_stations", "program_event" to "program_events", "extra_video" to "trailers",
            "extra_videos" to "trailers", "competitions/highlights" to "highlights", "competition_highlight" to "highlights",
            "competition_match" to "matches"
        )

        /** The catalogue's type for any name the app uses for it ("movie", "movies", "audioshow" ...). */
        fun typeOf(name: String?): String = name.orEmpty().let { TYPES[it] ?: it }

        private val ISO: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx")

        fun iso(epochSec: Long): String = ISO.format(Instant.ofEpochSecond(epochSec).atOffset(ZoneOffset.UTC))

        /** Epoch seconds of an ISO date-time, a date (its UTC midnight) or epoch seconds/millis; null if none. */
        fun parseTime(s: String?): Long? {
            if (s.isNullOrBlank()) return null
            s.toLongOrNull()?.let { return if (it > 100_000_000_000L) it / 1000 else it }
            return runCatching { OffsetDateTime.parse(s).toEpochSecond() }.getOrNull()
                ?: runCatching { OffsetDateTime.parse(s, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]Z")).toEpochSecond() }.getOrNull()
                ?: runCatching { Instant.parse(s).epochSecond }.getOrNull()
                ?: runCatching { LocalDate.parse(s.take(10)).toEpochDay() * DAY }.getOrNull()
        }

        /** Compares as times, then numbers, then text; null when either side is empty. */
        fun compare(a: String, b: String): Int? {
            if (a.isEmpty() || b.isEmpty()) return null
            val ta = parseTime(a).takeIf { a.length >= 10 }
            val tb = parseTime(b).takeIf { b.length >= 10 }
            if (ta != null && tb != null) return ta.compareTo(tb)
            val na = a.toDoubleOrNull()
            val nb = b.toDoubleOrNull()
            if (na != null && nb != null) return na.compareTo(nb)
            return a.compareTo(b)
        }
    }
}

/** {"data":[page],"meta":{"pagination":{offset,count,total}}} from page[offset] and page[limit]. */
internal fun page(call: Call, items: List<Any>): JsonObject {
    val offset = (call.int("page[offset]") ?: 0).coerceAtLeast(0)
    val limit = call.int("page[limit]")?.takeIf { it > 0 } ?: items.size
    val slice = items.drop(offset).take(limit)
    return obj("data" to slice, "meta" to obj("pagination" to obj("offset" to offset, "count" to slice.size, "total" to items.size)))
}

internal fun one(item: Any?): JsonObject = obj("data" to item)

internal fun ok(): JsonObject = JsonObject()

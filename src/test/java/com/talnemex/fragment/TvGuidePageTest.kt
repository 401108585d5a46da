package com.talnemex.fragment

import com.google.gson.JsonParser
import com.talnemex.app.Page
import com.talnemex.v3.entities.SignedInTest
import java.time.LocalDate
import java.time.OffsetDateTime
import org.junit.Test

class TvGuidePageTest : SignedInTest() {
    @Test
    fun showsProgrammeOnAirNow() {
        val now = System.currentTimeMillis()
        val onAir = JsonParser.parseString(call("GET", "/v2/epg/program_events?channel_id=ch-first&pivot_date=${LocalDate.ofEpochDay(now / 86_400_000L)}"))
            .asJsonObject.getAsJsonArray("data").map { it.asJsonObject }.first {
                OffsetDateTime.parse(it.get("start_at").asString).toInstant().toEpochMilli() <= now &&
                    OffsetDateTime.parse(it.get("end_at").asString).toInstant().toEpochMilli() > now
            }.get("name").asString
        val a = openPage(Page.EPG)
        waitUntil { onAir in shownTexts(a.window.decorView) }
    }
}

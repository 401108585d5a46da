/*
 * Fills a navigation Bundle with an event search query and its optional date range.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class EventsSearchResultArgs(
    private val query: String,
    private val startDate: Long?,
    private val endDate: Long?
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("query", query)
        // A null bound is skipped, so its key is left out.
        startDate?.let { bundle.putLong("start_date", it) }
        endDate?.let { bundle.putLong("end_date", it) }
    }
}

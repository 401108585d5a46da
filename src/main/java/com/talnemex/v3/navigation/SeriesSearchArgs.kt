/*
 * Like SearchArgs, but the query is required and always written, while the dates already arrive as
 * millisecond Longs.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class SeriesSearchArgs(
    val query: String,
    val startDate: Long?,
    val endDate: Long?
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putSeriesSearchArgs(p1)
    }
}

internal fun SeriesSearchArgs.putSeriesSearchArgs(bundle: Bundle): Unit = with(bundle) {
    putString("query", query)
    startDate?.also {
        // A null bound writes no key, so "start_date" or "end_date" can be missing.
        putLong("start_date", it)
    }
    endDate?.also {
        putLong("end_date", it)
    }
}

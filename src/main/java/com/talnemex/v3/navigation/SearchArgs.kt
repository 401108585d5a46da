/*
 * Turns optional search parameters into bundle entries, writing only those that are set; invoke
 * delegates to the extension.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import java.util.Date

internal class SearchArgs(
    val query: String?,
    val startDate: Date?,
    val endDate: Date?
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putSearchArgs(p1)
    }
}

internal fun SearchArgs.putSearchArgs(bundle: Bundle): Unit = with(bundle) {
    query?.also {
        putString("query", it)
    }
    startDate?.also {
        // Dates go in as epoch milliseconds from Date.time; a null endDate, for example, leaves
        // only "start_date" in the bundle.
        putLong("start_date", it.time)
    }
    endDate?.also {
        putLong("end_date", it.time)
    }
}

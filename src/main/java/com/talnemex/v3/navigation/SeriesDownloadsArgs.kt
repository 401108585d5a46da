/*
 * Invoking it stores the series id under "id" for the series downloads screen.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class SeriesDownloadsArgs(
    val seriesId: String
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putSeriesDownloadsArgs(p1)
    }
}

internal fun SeriesDownloadsArgs.putSeriesDownloadsArgs(bundle: Bundle): Unit = with(bundle) {
    putString("id", seriesId)
}

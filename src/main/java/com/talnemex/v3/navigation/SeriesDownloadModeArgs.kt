/*
 * Invoking it writes the series id under "id" for the download mode screen.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class SeriesDownloadModeArgs(
    val seriesId: String
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putSeriesDownloadModeArgs(p1)
    }
}

internal fun SeriesDownloadModeArgs.putSeriesDownloadModeArgs(bundle: Bundle): Unit = with(bundle) {
    putString("id", seriesId)
}

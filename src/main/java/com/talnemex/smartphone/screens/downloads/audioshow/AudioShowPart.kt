/*
 * Wraps one downloaded audioshow part with its optional expiry date, and takes its list identity
 * from that part's id.
 */
package com.talnemex.smartphone.screens.downloads.audioshow

import com.talnemex.difflist.Identifiable
import com.talnemex.smartphone.features.downloads.DownloadItem
import java.util.Date

data class AudioShowPart(
    val item: DownloadItem.AudioShowPart,
    val expiresAt: Date?
) : Identifiable {
    override val id: String
        get() = item.id
}

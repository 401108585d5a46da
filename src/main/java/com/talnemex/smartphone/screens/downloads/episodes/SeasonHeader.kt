/*
 * Season header row model. Equality covers both the season number and the delete-mark state, so a
 * changed mark counts as a content change. The id is only the season number, which keeps the row's
 * identity stable. A null mark hashes as 0.
 */
package com.talnemex.smartphone.screens.downloads.episodes

import com.talnemex.difflist.Identifiable

class SeasonHeader(val seasonNumber: Int, val markedToDelete: Boolean?) : Identifiable {
    override fun equals(other: Any?): Boolean {
        return this === other ||
                other is SeasonHeader &&
                seasonNumber == other.seasonNumber &&
                markedToDelete == other.markedToDelete
    }

    override fun hashCode(): Int {
        var result = seasonNumber
        result = 31 * result + (markedToDelete?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SeasonHeader(seasonNumber=$seasonNumber, markedToDelete=$markedToDelete)"
    }

    override val id get() = seasonNumber.toString()
}

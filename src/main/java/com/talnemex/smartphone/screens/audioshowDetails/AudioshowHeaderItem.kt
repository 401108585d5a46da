/*
 * Header row model for a diffable list. Its identity comes from the info id, and it compares by
 * value on all five fields, so a diff can tell when the header content changed.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.items.VoteItem

class AudioshowHeaderItem(
        val info: AudioshowDetailsItem.Info,
        val availability: Availability,
        val canDownloadAllParts: Boolean,
        val isPlaying: Boolean,
        val vote: VoteItem?
) : Identifiable {
    /**
     * Only info.id is used here, so two headers with different flags or votes share an id and
     * differ only through equals.
     */
    override val id = info.id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioshowHeaderItem) return false

        if (info != other.info) return false
        if (availability != other.availability) return false
        if (canDownloadAllParts != other.canDownloadAllParts) return false
        if (isPlaying != other.isPlaying) return false
        if (vote != other.vote) return false

        return true
    }

    /**
     * Uses the usual multiply-by-31 mix in the same field order as equals; a null vote adds 0, so
     * headers that are equal hash alike.
     */
    override fun hashCode(): Int {
        // booleans contribute 1 or 0
        var result = info.hashCode()
        result = 31 * result + availability.hashCode()
        result = 31 * result + (if (canDownloadAllParts) 1 else 0)
        result = 31 * result + (if (isPlaying) 1 else 0)
        result = 31 * result + (vote?.hashCode() ?: 0)
        return result
    }

    override fun toString() =
            "AudioshowHeader(info=$info, availability=$availability, canDownloadAllParts=$canDownloadAllParts, isPlaying=$isPlaying, vote=$vote)"
}

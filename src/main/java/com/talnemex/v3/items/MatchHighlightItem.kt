/*
 * An immutable highlight entry that combines a MatchHighlightDto with a match name and start time
 * supplied by the caller. Its preview is built only from preview-type images, so it is null when
 * the DTO carries none. Equality and hash cover all six fields, including the private matchId,
 * while id alone serves the Identifiable contract.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.dto.MatchHighlightDto
import java.io.Serializable
import java.util.Date

class MatchHighlightItem(
    override val id: String,
    val title: String,
    val preview: Image?,
    private val matchId: String,
    val matchName: String,
    val matchStartAt: Date?
) : Identifiable, Serializable {
    companion object {
        /**
         * matchName and matchStartAt come from the caller, not the DTO. A null start time stays
         * null.
         */
        fun create(dto: MatchHighlightDto, matchName: String, matchStartAt: Date?) = MatchHighlightItem(
            id = dto.id,
            title = dto.title,
            preview = Image.createPreview(dto.images),
            matchId = dto.matchId,
            matchName = matchName,
            matchStartAt = matchStartAt
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MatchHighlightItem) return false

        return id == other.id &&
                title == other.title &&
                preview == other.preview &&
                matchId == other.matchId &&
                matchName == other.matchName &&
                matchStartAt == other.matchStartAt
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        // Nullable fields add 0 when absent, so a missing preview or start time still hashes
        // consistently with equals.
        result = 31 * result + (preview?.hashCode() ?: 0)
        result = 31 * result + matchId.hashCode()
        result = 31 * result + matchName.hashCode()
        result = 31 * result + (matchStartAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "MatchHighlightItem(id=$id, title=$title, preview=$preview, matchId=$matchId, matchName=$matchName, " +
                "matchStartAt=$matchStartAt)"
}

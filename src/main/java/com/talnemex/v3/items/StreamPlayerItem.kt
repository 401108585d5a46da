/*
 * Converts a stream player DTO into a value object with field-by-field equality. `fromDto` passes
 * a null DTO through as null. Otherwise it copies the string and version fields and reduces the
 * DTO's type string to a PlayerType. `equals`, `hashCode` and `toString` all cover the same nine
 * fields.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.StreamPlayerDto

class StreamPlayerItem(
    val playerType: PlayerType?,
    val session: String?,
    val key: String?,
    val k1: String?,
    val k2: String?,
    val contentId: String?,
    val trailerId: String?,
    val vodType: String?,
    val appVersion: Int?
) {

    /**
     * UNDEFINED covers every type string other than "ivi", including null.
     */
    enum class PlayerType {
        UNDEFINED,
        IVI_PLAYER
    }

    companion object {
        /**
         * The DTO type is matched exactly: "ivi" gives IVI_PLAYER, and any other value gives
         * UNDEFINED, so `playerType` is never null here.
         */
        fun fromDto(dto: StreamPlayerDto?): StreamPlayerItem? {
            dto ?: return null

            return StreamPlayerItem(
                playerType = when (dto.type) {
                    "ivi" -> PlayerType.IVI_PLAYER
                    else -> PlayerType.UNDEFINED
                },
                session = dto.session,
                key = dto.key,
                k1 = dto.k1,
                k2 = dto.k2,
                contentId = dto.contentId,
                trailerId = "",
                vodType = dto.vodType,
                appVersion = dto.appVersion
            )
        }
    }


    /**
     * Checks the fields in order and returns false at the first mismatch. Two nulls in the same
     * field count as equal.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is StreamPlayerItem -> false
        playerType != other.playerType -> false
        session != other.session -> false
        key != other.key -> false
        k1 != other.k1 -> false
        k2 != other.k2 -> false
        contentId != other.contentId -> false
        trailerId != other.trailerId -> false
        vodType != other.vodType -> false
        appVersion != other.appVersion -> false
        else -> true
    }

    /**
     * Starts from `playerType` and folds in each later field with the multiplier 31, with null
     * counting as 0, so it matches `equals`.
     */
    override fun hashCode(): Int {
        var result = playerType?.hashCode() ?: 0
        result = 31 * result + (session?.hashCode() ?: 0)
        result = 31 * result + (key?.hashCode() ?: 0)
        result = 31 * result + (k1?.hashCode() ?: 0)
        result = 31 * result + (k2?.hashCode() ?: 0)
        result = 31 * result + (contentId?.hashCode() ?: 0)
        result = 31 * result + (trailerId?.hashCode() ?: 0)
        result = 31 * result + (vodType?.hashCode() ?: 0)
        result = 31 * result + (appVersion?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StreamPlayerItem(type=$playerType, session=$session, key=$key, k1=$k1, k2=$k2, contentId=$contentId, trailerId=$trailerId, vodType=$vodType, appVersion=$appVersion)"
    }
}

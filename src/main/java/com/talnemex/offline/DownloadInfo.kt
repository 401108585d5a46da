/*
 * An immutable snapshot of one offline download: its state, owner, size and expiry. Its predicates
 * decide whether the download is active, stopped, expired or playable for a user. State checks
 * test membership in the companion's fixed State sets. Equality and hashing cover all twelve
 * constructor properties.
 */
package com.talnemex.offline

import java.util.Date

class DownloadInfo(
        val id: String,
        val slug: String?,
        val userId: String?,
        val state: State,
        val errorType: DownloadErrorType?,
        val path: String?,
        val size: DownloadSize?,
        val videoWidth: Int?,
        val percentsDownloaded: Int,
        val expiresAt: Date?,
        val streamExpiresAt: Date?,
        val watchedMs: Int

) {
    /**
     * Active means WAITING or IN_PROGRESS, so PAUSED and ERROR do not count.
     */
    val isActive: Boolean
        get() = ACTIVE_STATES.contains(state)

    val isCompleted: Boolean
        get() = state == State.COMPLETED

    fun isForUser(userId: String?): Boolean {
        // A download with no userId matches any caller, even a null one. Otherwise the ids must be
        // equal, so a null caller never matches a download that has an owner.
        return this.userId == null || userId == this.userId
    }

    fun hasValidExpiry(): Boolean =
            (expiresAt != null
                    && (streamExpiresAt == null || streamExpiresAt.after(expiresAt)))

    fun isExpired(): Boolean {
        // Compared against the current time on each call. Without expiresAt the download never
        // expires.
        return expiresAt != null && expiresAt.before(Date())
    }

    fun isIncomplete(): Boolean {
        // Every state except COMPLETED counts as incomplete.
        return INCOMPLETE_STATES.contains(state)
    }

    fun isStopped(): Boolean {
        return STOPPED_STATES.contains(state)
    }

    fun isPlayableFor(userId: String?): Boolean =
            this.isForUser(userId) && !isExpired() && isCompleted

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadInfo) return false

        if (id != other.id) return false
        if (slug != other.slug) return false
        if (userId != other.userId) return false
        if (state != other.state) return false
        if (errorType != other.errorType) return false
        if (path != other.path) return false
        if (size != other.size) return false
        if (videoWidth != other.videoWidth) return false
        if (percentsDownloaded != other.percentsDownloaded) return false
        if (expiresAt != other.expiresAt) return false
        if (streamExpiresAt != other.streamExpiresAt) return false
        if (watchedMs != other.watchedMs) return false

        return true;
    }

    override fun hashCode(): Int {
        // Combines the same fields equals compares with the usual multiplier of 31, using 0 for
        // null fields, so equal objects get equal hashes.
        var result = id.hashCode()
        result = 31 * result + (slug?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + state.hashCode()
        result = 31 * result + (errorType?.hashCode() ?: 0)
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (size?.hashCode() ?: 0)
        result = 31 * result + (videoWidth?.hashCode() ?: 0)
        result = 31 * result + percentsDownloaded
        result = 31 * result + (expiresAt?.hashCode() ?: 0)
        result = 31 * result + (streamExpiresAt?.hashCode() ?: 0)
        result = 31 * result + watchedMs
        return result
    }

    override fun toString(): String {
        return "DownloadInfo(id=$id, slug=$slug, userId=$userId, state=$state, errorType=$errorType, path=$path, size=$size, videoWidth=$videoWidth, percentsDownloaded=$percentsDownloaded, expiresAt=$expiresAt, streamExpiresAt=$streamExpiresAt, watchedMs=$watchedMs)"
    }

    enum class State {
        WAITING,
        PAUSED,
        IN_PROGRESS,
        COMPLETED,
        ERROR
    }


    companion object {
        private val INCOMPLETE_STATES = setOf(State.WAITING, State.PAUSED, State.IN_PROGRESS, State.ERROR)
        private val STOPPED_STATES = setOf(State.PAUSED, State.ERROR)
        private val ACTIVE_STATES = setOf(State.WAITING, State.IN_PROGRESS)
    }
}

package com.talnemex.libmediaplayercommon.base.player

/**
 * Last playback position of each source id in this process, so a source prepared again resumes
 * where it was. Sources without an id are not kept.
 */
object SeekPositionStore {
    private val positions = HashMap<String, Int>()

    @Synchronized
    fun updateSeekPosition(sourceId: String?, position: Int) {
        if (sourceId != null) positions[sourceId] = position
    }

    @Synchronized
    fun getSeekPosition(sourceId: String?, defaultPosition: Int): Int =
        sourceId?.let { positions[it] } ?: defaultPosition

    /**
     * Forgets the position kept for the source when it lies at or past the end of the content.
     */
    @Synchronized
    fun resetSeekPosition(sourceId: String?, duration: Int) {
        val position = sourceId?.let { positions[it] } ?: return
        if (position >= duration) positions.remove(sourceId)
    }
}

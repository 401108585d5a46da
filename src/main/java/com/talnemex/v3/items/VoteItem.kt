package com.talnemex.v3.items

import com.talnemex.v3.dto.VoteDto

enum class VoteItem(val key: String) {
    UP("up"),
    DOWN("down"),
    NONE("");

    companion object {
        /**
         * An empty action string also resolves to NONE through its key.
         */
        fun fromDto(dto: VoteDto) = findByKey(dto.action)

        // A null key maps to NONE; an unknown non-null key throws NoSuchElementException.
        private fun findByKey(key: String?): VoteItem = key?.let { values().first { it.key == key } } ?: NONE
    }
}

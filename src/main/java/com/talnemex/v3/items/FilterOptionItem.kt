/*
 * Maps a named DTO to a filter option item.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.dto.ItemWithNameDto
import java.io.Serializable

data class FilterOptionItem(override val id: String, val name: String) : Identifiable, Serializable {
    companion object {
        /**
         * Returns null when the DTO has no name, and copies the id as it is.
         */
        fun fromDto(item: ItemWithNameDto) = item.name?.let {
            FilterOptionItem(item.id, it)
        }
    }
}

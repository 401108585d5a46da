/*
 * Holds the filter, paging and leading-id settings for loading channels as one Serializable value.
 */
package com.talnemex.v3.items.params

import com.talnemex.v3.items.ContentFilters
import java.io.Serializable

data class ChannelsParams(
    val filter: ContentFilters = ContentFilters(),
    val startWithIds: List<String> = emptyList(),
    val firstIdsMode: Boolean = startWithIds.isNotEmpty(),
    val loadUntilContainsId: String = "",
    val loadUntilComplete: Boolean = false,
    val catchupAvailable: Boolean? = null,
    //Pagination params
    val offset: Int = 0,
    val limit: Int = 30
) : Serializable {

    /**
     * Returns a copy with the mode off and the offset reset to 0, or null if the mode was already
     * off or there are no ids.
     */
    fun disableFirstIdsMode() =
        if (startWithIds.isNotEmpty() && firstIdsMode) copy(firstIdsMode = false, offset = 0) else null

}

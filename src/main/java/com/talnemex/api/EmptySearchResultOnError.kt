/*
 * Rx error fallback that turns any failure of a radio station search into an empty chunk,
 * discarding the exception.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.v3.dto.RadioStationDto
import com.talnemex.v3.items.params.PaginatedSearchParams
import rx.functions.Func1

object EmptySearchResultOnError : Func1<Throwable, ItemsChunk<PaginatedSearchParams, RadioStationDto>> {
    override fun call(e: Throwable): ItemsChunk<PaginatedSearchParams, RadioStationDto> = ItemsChunk(emptyList())
}

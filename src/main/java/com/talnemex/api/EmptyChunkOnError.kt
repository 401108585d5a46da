/*
 * Maps any Throwable, whatever its type, to a chunk with an empty item list typed for audioshow
 * search results, and the error itself is dropped.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.v3.dto.ShortAudioshowDto
import com.talnemex.v3.items.params.PaginatedSearchParams
import rx.functions.Func1

internal object EmptyChunkOnError : Func1<Throwable, ItemsChunk<PaginatedSearchParams, ShortAudioshowDto>> {
    override fun call(t: Throwable): ItemsChunk<PaginatedSearchParams, ShortAudioshowDto> = ItemsChunk(emptyList())
}

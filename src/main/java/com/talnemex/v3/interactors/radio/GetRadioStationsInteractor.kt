/*
 * Loads one page of radio stations for the given pagination and filter parameters. Each returned
 * item becomes a RadioStation through fromDto, and the chunk wrapper is kept around the converted
 * items.
 */
package com.talnemex.v3.interactors.radio

import app.paging.contract.ChunkLoader
import app.paging2.ItemsChunk
import com.talnemex.api.Api
import com.talnemex.v3.items.params.PaginationWithFiltersParams
import app.tv.features.radio.RadioStation
import rx.Single

class GetRadioStationsInteractor : ChunkLoader<PaginationWithFiltersParams, RadioStation> {
    override fun interact(params: PaginationWithFiltersParams): Single<ItemsChunk<PaginationWithFiltersParams, RadioStation>> {
        return Api().getRadioStations(params).map { it.map { RadioStation.fromDto(it) } }
    }
}

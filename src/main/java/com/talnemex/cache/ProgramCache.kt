/*
 * Loads program info by id for LastLoadedItemCache. Each load creates its own Api, and the DTO is
 * mapped synchronously by ProgramInfoItem.fromDto.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.v3.dto.ProgramDto
import com.talnemex.v3.items.ProgramInfoItem
import rx.functions.Func1
import rx.Single

object ProgramCache : LastLoadedItemCache<ProgramInfoItem, String>() {
    override fun loadItem(id: String): Single<ProgramInfoItem> {
        return Api().getProgram(id).map(ProgramMapper)
    }

    private object ProgramMapper : Func1<ProgramDto, ProgramInfoItem> {
        override fun call(dto: ProgramDto): ProgramInfoItem {
            return ProgramInfoItem.fromDto(dto)
        }
    }
}

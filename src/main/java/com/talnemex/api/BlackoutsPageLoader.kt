package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortBlackoutDto
import rx.g_2

/**
 * offset and limit are passed to getBlackouts unchanged.
 */
object BlackoutsPageLoader : (Int, Int) -> g_2<ListItemsResponse<ShortBlackoutDto>> {
    override fun invoke(offset: Int, limit: Int): g_2<ListItemsResponse<ShortBlackoutDto>> = Api.service.getBlackouts(offset, limit)
}

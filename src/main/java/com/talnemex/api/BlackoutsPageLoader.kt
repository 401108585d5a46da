/*
 * Fetches one page of short blackouts by offset and limit from the REST API as an Rx Single.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortBlackoutDto
import rx.Single

object BlackoutsPageLoader : (Int, Int) -> Single<ListItemsResponse<ShortBlackoutDto>> {
    override fun invoke(offset: Int, limit: Int): Single<ListItemsResponse<ShortBlackoutDto>> = Api.rest.getBlackouts(offset, limit)
}

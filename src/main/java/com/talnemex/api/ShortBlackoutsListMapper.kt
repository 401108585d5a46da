/*
 * Unwraps the short blackout list from a list response so an Rx map yields the items alone.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortBlackoutDto
import rx.functions.Func1

object ShortBlackoutsListMapper : Func1<ListItemsResponse<ShortBlackoutDto>, List<ShortBlackoutDto>> {
   override fun call(response: ListItemsResponse<ShortBlackoutDto>): List<ShortBlackoutDto> = response.data
}

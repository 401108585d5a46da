/*
 * Unwraps the banner list from a list response so an Rx map yields the items alone.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.BannerDto
import rx.functions.Func1

object BannersListMapper : Func1<ListItemsResponse<BannerDto>, List<BannerDto>> {
    override fun call(response: ListItemsResponse<BannerDto>) = response.data
}

/*
 * Loads one page of banners for the page id fixed at construction, with offset and limit chosen
 * per call.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.BannerDto
import rx.Single

class BannersPageLoader(private val pageId: String) : (Int, Int) -> Single<ListItemsResponse<BannerDto>> {
    override fun invoke(offset: Int, limit: Int): Single<ListItemsResponse<BannerDto>> = Api.rest.banners(pageId, offset, limit)
}

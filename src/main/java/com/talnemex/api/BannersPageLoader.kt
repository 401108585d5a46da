package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.BannerDto
import rx.g_2

/**
 * offset and limit are passed to the banners call unchanged, for the given pageId.
 */
class BannersPageLoader(private val pageId: String) : (Int, Int) -> g_2<ListItemsResponse<BannerDto>> {
    override fun invoke(offset: Int, limit: Int): g_2<ListItemsResponse<BannerDto>> = Api.service.banners(pageId, offset, limit)
}

/*
 * Loads the banners for one page through Api().getAllBanners and turns each BannerDto into a
 * ShortBannerItem tagged with that page id.
 */
package com.talnemex.v3.interactors.banner

import com.talnemex.api.Api
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.v3.dto.BannerDto
import com.talnemex.v3.items.ShortBannerItem
import rx.functions.Func1

class BannerListInteractor : ObservableUseCase<List<ShortBannerItem>, String> {
    override fun execute(params: String) = Api().getAllBanners(params).map(BannerDtoMapper(params))

    /**
     * Holds the page id so every mapped item carries it; an empty list maps to an empty list.
     */
    private class BannerDtoMapper(private val pageId: String) : Func1<List<BannerDto>, List<ShortBannerItem>> {
        override fun call(data: List<BannerDto>) = data.map { ShortBannerItem.create(pageId, it) }
    }
}

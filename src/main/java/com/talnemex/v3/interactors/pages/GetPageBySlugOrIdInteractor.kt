/*
 * Looks up one page by slug or by id in the page list, which defaults to the API-defined pages
 * cache.
 */
package com.talnemex.v3.interactors.pages

import com.talnemex.cache.ApiDefinedPagesCache
import com.talnemex.v3.items.PageItem
import rx.Single
import rx.functions.Func1

class GetPageBySlugOrIdInteractor(
    private val getMenuPages: () -> Single<List<PageItem>> = { ApiDefinedPagesCache.pagesSingle }
) {
    private class PageBySlugOrIdMatcher(private val slugOrId: String) : Func1<List<PageItem>, PageItem?> {
        /**
         * The first page in list order that matches either field wins, so an earlier page whose
         * slug equals a later page's id is returned; no match gives null.
         */
        override fun call(pages: List<PageItem>) =
            pages.firstOrNull { it.info.slug == slugOrId || it.id == slugOrId }
    }

    fun getPageBySlugOrId(params: String): Single<PageItem?> =
        getMenuPages().map(PageBySlugOrIdMatcher(params))
}

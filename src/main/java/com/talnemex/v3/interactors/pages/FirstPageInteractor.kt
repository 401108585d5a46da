/*
 * Picks the page to show first from the cached API-defined pages and returns it.
 */
package com.talnemex.v3.interactors.pages

import com.talnemex.cache.ApiDefinedPagesCache
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.items.PageItem
import rx.Single
import rx.functions.Func1

class FirstPageInteractor : ObservableUseCase<PageItem, UseCaseHelpers> {
    object PageWithBlocksSelector : Func1<List<PageItem>, PageItem> {
        /**
         * Prefers the first main Blocks page and otherwise falls back to the first page; with an
         * empty list first() throws, and the Single reports that as an error.
         */
        override fun call(pages: List<PageItem>) = pages.firstOrNull{ it is PageItem.Blocks && it.isMain } ?: pages.first()
    }

    override fun execute(params: UseCaseHelpers): Single<PageItem> =
        ApiDefinedPagesCache.pagesSingle.map(PageWithBlocksSelector)
}

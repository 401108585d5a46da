/*
 * Finds a page block by id across all Blocks pages. The page source defaults to the API-defined
 * pages cache and can be replaced through the constructor.
 */
package com.talnemex.v3.interactors.pages

import com.talnemex.cache.ApiDefinedPagesCache
import com.talnemex.v3.items.PageBlockItem
import com.talnemex.v3.items.PageItem
import rx.Single
import rx.functions.Func1

class GetPageBlockByIdInteractor(
    private val getMenuPages: () -> Single<List<PageItem>> = { ApiDefinedPagesCache.pagesSingle }
) {
    // Searches pages in list order and blocks in page order and returns the first id match;
    // non-Blocks pages are skipped and no match gives null.
    private class BlockByIdMatcher(private val blockId: String) : Func1<List<PageItem>, PageBlockItem?> {
        override fun call(pages: List<PageItem>) = pages
            .filterIsInstance(PageItem.Blocks::class.java)
            .flatMap { it.blocks }
            .firstOrNull { it.id == blockId }
    }


    fun getBlockById(params: String): Single<PageBlockItem?> =
        getMenuPages().map(BlockByIdMatcher(params))
}

package com.talnemex.v3.presenter

import com.talnemex.cache.NewsCache
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.NewsDetailsItem
import rx.Observable

/**
 * Looks up news by id in NewsCache and wraps found items through
 * LoadedNewsWrapper.
 */
internal class NewsCacheLoader : SingleUseCase<LoadableContent<NewsDetailsItem>, String> {
    override fun load(params: String): Observable<LoadableContent<NewsDetailsItem>> =
        NewsCache.getItemById(params)
            .map(LoadedNewsWrapper)
            .toObservable()
            .startWith(LoadableContent.empty())
}

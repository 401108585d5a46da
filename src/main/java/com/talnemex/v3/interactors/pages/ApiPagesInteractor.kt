/*
 * Returns the cached list of API-defined pages for any parameters; the UseCaseHelpers argument is
 * not read.
 */
package com.talnemex.v3.interactors.pages

import com.talnemex.cache.ApiDefinedPagesCache
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.items.PageItem
import rx.Single

class ApiPagesInteractor : ObservableUseCase<List<PageItem>, UseCaseHelpers> {
    override fun execute(params: UseCaseHelpers): Single<List<PageItem>> =
        ApiDefinedPagesCache.pagesSingle
}

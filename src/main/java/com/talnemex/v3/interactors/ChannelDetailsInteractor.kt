/*
 * Resolves channel details for a channel id through three sources in order: the item last stored
 * in this interactor's loader, the shared ChannelsDetailsCache, and finally getChannelDetails2.
 * Each hit is wrapped in Result.Success, and only the fetch path emits Result.Loading first, so
 * callers see a loading state only when that fetch runs. Fetched details are put into the loader,
 * so a later call with the same id can be answered by the first source.
 */
package com.talnemex.v3.interactors

import com.talnemex.api.Api
import com.talnemex.cache.ChannelsDetailsCache
import com.talnemex.cache.LastLoadedItemCache
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.v3.dto.ChannelDetailsDto
import com.talnemex.v3.items.ChannelDetailsItem
import rx.Observable
import rx.Single
import rx.functions.Func1

class ChannelDetailsInteractor : SingleUseCase<ChannelDetailsInteractor.Result<ChannelDetailsItem>, String> {

    sealed class Result<T> {
        class Loading<T> : Result<T>()
        class Success<T>(val value: T) : Result<T>()
    }

    /**
     * Filled only by the fetch branch of execute, through put.
     */
    private val loader = ChannelDetailsFetchCache()

    // Tries the last loaded item, then the shared cache, and only then fetches with a loading state first.
    override fun execute(params: String): Observable<Result<ChannelDetailsItem>> {
        return loader.getCachedItemIfMatch(params)
                ?.map(WrapLoaded)
                ?.toObservable()
                ?: ChannelsDetailsCache.getCachedChannelDetails(params)
                        ?.map(WrapCached)
                        ?.toObservable()
                ?: ChannelsDetailsCache.getChannelDetails2(params)
                        .map { details ->
                            loader.put(params, details)
                            // Returned unchanged so the stream still carries the details after
                            // they are stored in the loader.
                            details
                        }
                        .map(WrapFetched)
                        .toObservable()
                        .startWith(Result.Loading())
    }

    private object WrapLoaded : Func1<ChannelDetailsItem, Result<ChannelDetailsItem>> {
        override fun call(item: ChannelDetailsItem) = Result.Success(item)
    }

    private object WrapCached : Func1<ChannelDetailsItem, Result<ChannelDetailsItem>> {
        override fun call(item: ChannelDetailsItem) = Result.Success(item)
    }

    private object WrapFetched : Func1<ChannelDetailsItem, Result<ChannelDetailsItem>> {
        override fun call(item: ChannelDetailsItem) = Result.Success(item)
    }

    private class ChannelDetailsFetchCache : LastLoadedItemCache<ChannelDetailsItem, String>() {
        /**
         * Builds the item from the API DTO; execute never calls this directly and only reads from
         * or stores into the loader.
         */
        override fun loadItem(id: String): Single<ChannelDetailsItem> = Api()
                .getChannelDetails(id)
                .map(DtoToDetails)

        private object DtoToDetails : Func1<ChannelDetailsDto, ChannelDetailsItem> {
            override fun call(dto: ChannelDetailsDto) = ChannelDetailsItem.fromDto(dto)
        }
    }
}

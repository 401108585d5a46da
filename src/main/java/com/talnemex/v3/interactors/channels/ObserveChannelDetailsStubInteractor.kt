/*
 * Emits the detail stub of the channel given to the constructor, with its favorite flag kept
 * current. The details come from Api().getChannelDetails, are mapped to ChannelDetailsStubItem and
 * are held in an RxSingleCache owned by this instance. interact combines them with the favorites
 * stream, and each favorite change re-emits a copy of the cached stub.
 */
package com.talnemex.v3.interactors.channels

import com.talnemex.api.Api
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.entities.ChannelsFavoritesManager
import com.talnemex.v3.items.ChannelDetailsStubItem
import rx.Observable

class ObserveChannelDetailsStubInteractor(private val channelId: String) : SingleUseCase<ChannelDetailsStubItem, UseCaseHelpers> {
    private val cache = RxSingleCache(retryOnError = true) {
        Api().getChannelDetails(channelId)
            .map { ChannelDetailsStubItem.fromDto(it) }
    }

    /**
     * combineLatest emits only after both the details and the first favorite value have arrived.
     * The favorite value always overrides whatever favorite flag the fetched details carried.
     */
    override fun interact(params: UseCaseHelpers): Observable<ChannelDetailsStubItem> {
        return Observable.combineLatest(
            cache.single.toObservable(),
            ChannelsFavoritesManager.observeIsFavorite(channelId)
        ) { channel, isFavorite ->
            channel.copy(favorite = isFavorite)
        }
    }
}

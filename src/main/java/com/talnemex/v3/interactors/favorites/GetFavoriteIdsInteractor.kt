/*
 * Exposes the favorite id stream of ChannelsFavoritesManager as a use case; the UseCaseHelpers
 * argument is not used.
 */
package com.talnemex.v3.interactors.favorites

import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.entities.ChannelsFavoritesManager
import rx.Observable

class GetFavoriteIdsInteractor : SingleUseCase<List<String>, UseCaseHelpers> {
    override fun execute(params: UseCaseHelpers): Observable<List<String>> = ChannelsFavoritesManager.observeFavorites()
}

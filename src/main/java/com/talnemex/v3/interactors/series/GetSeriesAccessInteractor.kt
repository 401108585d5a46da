/*
 * When logged in, asks the user API for the next episode id of the given series id; otherwise
 * emits null without making a request.
 */
package com.talnemex.v3.interactors.series

import com.talnemex.api.ApiUser
import com.talnemex.api.AuthManager
import com.talnemex.mvp.usecase.ObservableUseCase
import rx.Single

class GetSeriesAccessInteractor : ObservableUseCase<String?, String> {
    override fun execute(params: String): Single<String?> =
        if (AuthManager.isLoggedIn()) ApiUser().getNextEpisodeId(params)
        else Single.just(null)
}

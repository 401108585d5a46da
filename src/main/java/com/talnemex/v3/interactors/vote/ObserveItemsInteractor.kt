/*
 * Exposes the vote offer as a use case; execute ignores its helpers argument and returns
 * VoteOfferHelper.observeOffer() directly.
 */
package com.talnemex.v3.interactors.vote

import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.utils.VoteOfferHelper
import com.talnemex.v3.items.VoteOfferItem

class ObserveItemsInteractor : SingleUseCase<VoteOfferItem?, UseCaseHelpers> {
    override fun execute(params: UseCaseHelpers) = VoteOfferHelper.observeOffer()
}

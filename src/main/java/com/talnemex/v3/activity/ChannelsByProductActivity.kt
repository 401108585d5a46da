package com.talnemex.v3.activity

import com.talnemex.v3.interactors.products.GetChannelsByProductInteractor

class ChannelsByProductActivity : ProductItemsActivityBase() {
    /**
     * Only the interactor is provided; everything else comes from ProductItemsActivityBase.
     */
    private val interactor: GetChannelsByProductInteractor = GetChannelsByProductInteractor()

    override fun createInteractor() = interactor
}

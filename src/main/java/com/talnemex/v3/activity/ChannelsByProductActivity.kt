package com.talnemex.v3.activity

import com.talnemex.v3.interactors.products.GetChannelsByProductInteractor

class ChannelsByProductActivity : ProductItemsActivityBase() {
    /**
     * Only the interactor is overridden; everything else comes from ProductItemsActivityBase.
     */
    override val interactor: GetChannelsByProductInteractor = GetChannelsByProductInteractor()
}

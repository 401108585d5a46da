/*
 * Feeds ProductItemsActivityBase a GetSeriesByProductInteractor.
 */
package com.talnemex.v3.activity

import com.talnemex.v3.interactors.products.GetSeriesByProductInteractor

class SeriesByProductActivity : ProductItemsActivityBase() {
    private val interactor = GetSeriesByProductInteractor()

    /**
     * Returns the one instance created with the activity.
     */
    override fun createInteractor() = interactor
}

/*
 * Lists movies for a product by giving ProductItemsActivityBase a GetMoviesByProductInteractor
 * that is created once with the activity and returned on every call.
 */
package com.talnemex.v3.activity

import com.talnemex.v3.interactors.products.GetMoviesByProductInteractor

class MoviesByProductActivity : ProductItemsActivityBase() {
    private val interactor = GetMoviesByProductInteractor()

    override fun createInteractor() = interactor
}

/*
 * Registers API bindings on a Toothpick module: the two Retrofit service interfaces come from
 * factory providers, and the repositories, interactor and block are bound as singletons.
 */
package com.talnemex.api.di

import com.talnemex.v3.blocks.CardsBlock
import com.talnemex.v3.card.CardsRepository
import com.talnemex.v3.card.CardsApi
import com.talnemex.v3.interactors.movies.LastLoadedMovieDetailsInteractor
import com.talnemex.v3.pages.PagesApi
import com.talnemex.v3.pages.PagesRepository

import toothpick.config.Module

internal object ApiBindingsConfigurer : (Module) -> Unit {
    override fun invoke(module: Module) {
        // PagesApiFactory() invokes the object, so the provider builds a service whenever it is
        // called.
        module.bind(PagesApi::class.java).toProviderInstance { PagesApiFactory() }
        module.bind(CardsApi::class.java).toProviderInstance { CardApiFactory() }

        module.bind(PagesRepository::class.java).singleton()
        module.bind(CardsRepository::class.java).singleton()

        module.bind(LastLoadedMovieDetailsInteractor::class.java).singleton()
        module.bind(CardsBlock::class.java).singleton()
    }
}

package com.talnemex.api.di

import com.talnemex.v3.blocks.CardsBlock
import com.talnemex.v3.card.CardsRepository
import com.talnemex.v3.card.CardsApi
import com.talnemex.v3.interactors.movies.LastLoadedMovieDetailsInteractor
import com.talnemex.v3.pages.PagesApi
import com.talnemex.v3.pages.PagesRepository

import l.k.b.c

import toothpick.config.Module

internal object ApiBindingsConfigurer : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Only the two API interfaces are bound to factory objects. The other four bindings below
        // are given no factory.
        c(module.bind(PagesApi::class.java)).d(PagesApiFactory)
        c(module.bind(CardsApi::class.java)).d(CardApiFactory)

        c(module.bind(PagesRepository::class.java)).b()
        c(module.bind(CardsRepository::class.java)).b()

        c(module.bind(LastLoadedMovieDetailsInteractor::class.java)).b()
        c(module.bind(CardsBlock::class.java)).b()
    }
}

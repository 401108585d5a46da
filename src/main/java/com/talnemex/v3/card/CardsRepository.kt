/*
 * Declares a repository built from a CardsApi, which it does not store.
 */
package com.talnemex.v3.card

class CardsRepository(cardsApi: CardsApi)

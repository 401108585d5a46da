/*
 * Declares a block that takes a CardsRepository but, since the parameter is not a property, keeps
 * no reference to it.
 */
package com.talnemex.v3.blocks

import com.talnemex.v3.card.CardsRepository

class CardsBlock(cardsRepository: CardsRepository)

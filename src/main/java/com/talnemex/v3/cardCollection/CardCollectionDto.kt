package com.talnemex.v3.cardCollection

/**
 * The "card_collection" object of a page block.
 */
class CardCollectionDto(
    val id: String,
    val slug: String?,
    val name: String?,
    val description: String?,
    val updateIntervalSec: Int?,
    val layoutType: String?
)

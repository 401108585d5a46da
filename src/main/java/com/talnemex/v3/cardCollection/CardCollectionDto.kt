package com.talnemex.v3.cardCollection

class CardCollectionDto {
    /**
     * A getter-only property with no backing field, evaluated on every access.
     */
    val value: String
        get() = throw NullPointerException()
}

/*
 * Holds just an id; used here for favorites, access checks and promos.
 */
package com.talnemex.v3.dto

class ItemWithId(
    val id: String
)

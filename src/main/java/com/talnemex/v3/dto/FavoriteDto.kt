/*
 * A favorite entry that keeps only the resource id.
 */
package com.talnemex.v3.dto

class FavoriteDto(
    val resource: ItemWithId
)

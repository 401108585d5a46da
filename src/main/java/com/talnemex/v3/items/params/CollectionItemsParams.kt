/*
 * Names a collection, its type and its filter pairs, with an offset and a default page size of 30.
 */
package com.talnemex.v3.items.params

import java.io.Serializable

data class CollectionItemsParams(
    val collectionId: String,
    val filtersParams: Map<String, String>,
    val type: CollectionType,
    // Pagination params
    val offset: Int = 0,
    val limit: Int = 30
) : Serializable

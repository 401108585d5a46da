/*
 * Serializable holder pairing a group id with its FilterDto items.
 */
package com.talnemex.features.filters.dto

import java.io.Serializable

class CollectionFiltersGroupDto : Serializable {
    lateinit var id: String
    lateinit var items: List<FilterDto>
}

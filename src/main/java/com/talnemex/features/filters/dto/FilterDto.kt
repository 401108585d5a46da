/*
 * Serializable DTOs for the two filter kinds. Constructors are protected and properties are
 * lateinit, so instances are filled in by assigning fields, as Gson does. Reading a property that
 * was never set throws.
 */
package com.talnemex.features.filters.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

sealed class FilterDto : Serializable {
    abstract val id: String
    abstract val name: String

    class Group protected constructor() : FilterDto() {
        override lateinit var id: String
        override lateinit var name: String

        /**
         * The JSON key is api_param; CollectionFilter.create later wraps this value as
         * filter[...].
         */
        @SerializedName("api_param")
        lateinit var apiFilterParam: String

        var multiselect: Boolean = false

        lateinit var options: List<FilterOption>
    }

    class Quick protected constructor() : FilterDto() {
        override lateinit var id: String
        override lateinit var name: String
        var slug: String? = null
    }
}

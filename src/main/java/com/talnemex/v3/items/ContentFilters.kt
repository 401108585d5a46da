/*
 * Holds language, country and genre id sets for filtering content, and each set is empty by
 * default.
 */
package com.talnemex.v3.items

import java.io.Serializable

data class ContentFilters(
    val languagesIds: Set<String> = emptySet(),
    val countriesIds: Set<String> = emptySet(),
    val genresIds: Set<String> = emptySet()
) : Serializable

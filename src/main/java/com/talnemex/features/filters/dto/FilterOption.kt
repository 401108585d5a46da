/*
 * Serializable option pair; data-class equality compares name and value.
 */
package com.talnemex.features.filters.dto

import java.io.Serializable

data class FilterOption(var name: String, var value: String) : Serializable

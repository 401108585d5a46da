/*
 * Pairs an id with its object type; two instances are equal when both fields match.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

data class TypedItemDto(
    val id: String,
    @SerializedName("object")
    val type: String
)

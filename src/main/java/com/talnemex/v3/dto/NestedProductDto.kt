package com.talnemex.v3.dto

/**
 * A plan with its product's id and name.
 */
class NestedProductDto(
    val product: ItemWithNameDto
)

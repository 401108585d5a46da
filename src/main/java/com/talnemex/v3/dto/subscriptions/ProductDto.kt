/*
 * A product id and name with its optional plans.
 */
package com.talnemex.v3.dto.subscriptions

class ProductDto(
    val id: String,
    val name: String?,
    val plans: List<PlanDto>?
)

package com.talnemex.v3.items

/**
 * What the user must accept before paying: the price warning and the conflicting products.
 */
data class AcceptanceInfo(
    val productName: String?,
    val price: String?,
    val conflictNames: List<String>?
)

package com.talnemex.v3.dto.subscriptions

import java.io.Serializable

/**
 * formatted is the value ready to show, with the currency.
 */
class MoneyDto(
    val value: Long,
    val currency: String?,
    val formatted: String
) : Serializable

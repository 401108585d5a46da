/*
 * Holds a required new PIN plus optional old and confirmation values.
 */
package com.talnemex.v3.items

class PinChangeRequest(
    val oldPin: String?,
    val confirmPin: String?,
    val newPin: String
)

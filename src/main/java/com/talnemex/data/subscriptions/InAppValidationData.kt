/*
 * Validation result; isPending is true only for the exact, case-sensitive status "pending".
 */
package com.talnemex.data.subscriptions

class InAppValidationData(
        val id: String,
        val status: String
) {
    val isPending: Boolean
        get() = status == pending

    companion object {
        private const val pending = "pending"
    }
}

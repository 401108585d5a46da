/*
 * Carries purchase details as a Serializable value whose equality and hash cover all six fields,
 * with null optional fields hashing as zero.
 */
package com.talnemex.analytics

import java.io.Serializable

/**
 * orderId is mutable and part of hashCode, so changing it after the object is stored in a hash set
 * or used as a map key breaks lookups.
 */
class PaymentInfo(
    var orderId: String?,
    val productId: String,
    val title: String,
    val value: Long,
    val currency: String?,
    val category: String?
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentInfo) return false

        if (orderId != other.orderId) return false
        if (productId != other.productId) return false
        if (title != other.title) return false
        if (value != other.value) return false
        if (currency != other.currency) return false
        if (category != other.category) return false

        return true
    }

    override fun hashCode(): Int {
        // A null orderId hashes as 0, the same as the other nullable fields.
        var result = orderId?.hashCode() ?: 0
        result = 31 * result + productId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PaymentInfo(orderId=$orderId, productId=$productId, title=$title, value=$value, currency=$currency, category=$category)"
    }
}

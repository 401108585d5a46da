/*
 * Keys payment state by either a subscription product id or a purchased content id.
 */
package com.talnemex.v3.entities.payments

import java.io.Serializable

sealed class ProductIdentity: Serializable {
    data class Subscription(val productId: String) : ProductIdentity()
    data class Purchase(val contentId: String) : ProductIdentity()
}

/*
 * Stateless function object: invoke returns params.copy(offset = offset), leaving every other
 * product parameter as given.
 */
package com.talnemex.api

import com.talnemex.v3.items.params.ProductItemsParams

internal object ProductChannelsCount : (ProductItemsParams, Int) -> ProductItemsParams {
    override fun invoke(params: ProductItemsParams, offset: Int): ProductItemsParams =
        params.copy(offset = offset)
}

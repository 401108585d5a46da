/*
 * Returns a copy of product item params with only the offset replaced by the given value.
 */
package com.talnemex.api

import com.talnemex.v3.items.params.ProductItemsParams

internal object ProductSeriesPageSetter : Function2<ProductItemsParams, Int, ProductItemsParams> {
    override fun invoke(params: ProductItemsParams, offset: Int) = params.copy(offset = offset)
}

/*
 * Stateless function object: invoke returns params.copy(offset = offset), keeping every other
 * field of the collection params as given.
 */
package com.talnemex.api

import com.talnemex.v3.items.params.CollectionItemsParams

internal object SeriesCollectionCount : (CollectionItemsParams, Int) -> CollectionItemsParams {
    override fun invoke(params: CollectionItemsParams, offset: Int): CollectionItemsParams =
        params.copy(offset = offset)
}

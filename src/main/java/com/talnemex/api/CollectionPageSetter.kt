package com.talnemex.api

import com.talnemex.v3.items.params.CollectionItemsParams

/**
 * Only offset changes; the collection and other fields are kept by copy.
 */
object CollectionPageSetter : (CollectionItemsParams, Int) -> CollectionItemsParams {
    override fun invoke(params: CollectionItemsParams, offset: Int) = params.copy(offset = offset)
}

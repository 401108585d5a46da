/*
 * Click callback that opens the tapped product segment through the router reached via outer.outer.
 */
package com.talnemex.utils

import com.talnemex.v3.items.ContentByProductSegment

class ContentByProductClickHandler(
    private val outer: ContentByProductViewHolderCreator
) : (ContentByProductSegment) -> Unit {
    override fun invoke(item: ContentByProductSegment) {
        outer.outer.router.showProductSegment(item)
    }
}

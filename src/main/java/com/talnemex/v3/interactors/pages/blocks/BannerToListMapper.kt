/*
 * Turns an optional banners list into a list with zero or one element.
 */
package com.talnemex.v3.interactors.pages.blocks

import com.talnemex.v3.items.BannersList
import rx.functions.Func1

internal object BannerToListMapper : Func1<BannersList?, List<BannersList>> {
    override fun call(item: BannersList?) = listOfNotNull(item)
}

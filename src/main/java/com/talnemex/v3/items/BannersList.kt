/*
 * Groups short banners into a named list; hasMoreItems reads the private visible flag, which
 * starts false.
 */
package com.talnemex.v3.items

data class BannersList(
    override val id: String,
    override val items: List<ShortBannerItem>,
) : NamedListItem {
    override var name: String? = null

    private var visible = false

    override val hasMoreItems: Boolean
        get() = visible
}

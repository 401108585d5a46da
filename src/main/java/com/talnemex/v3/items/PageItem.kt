/*
 * Models the app's navigable pages as a closed set of variants. Each variant carries shared
 * display info, an analytics id, an analytics type and a navigation action string. The companion's
 * fromDto turns a server page DTO into a variant chosen by its type field, taking the icon
 * resource from a uid lookup. It recurses for navigation subpages. createBuiltIn builds built-in
 * pages from local values instead.
 */
package com.talnemex.v3.items

import androidx.annotation.DrawableRes
import app.res.config.R
import com.talnemex.analytics.ResourceType
import com.talnemex.app.Page
import com.talnemex.difflist.Identifiable
import com.talnemex.difflist.SortableItem
import com.talnemex.v3.dto.PageDto
import java.io.Serializable

/**
 * The id required by Identifiable always comes from info.id, so two variants with the same info.id
 * share an id.
 */
sealed class PageItem : Identifiable, Serializable {

    abstract val info: PageItemInfo
    abstract val analyticId: String
    abstract val analyticType: ResourceType
    abstract val action: String

    override val id: String
        get() = info.id

    /**
     * icon holds the server-supplied image, while predefinedImageRes holds a local drawable;
     * fromDto fills the latter only for uids listed in iconResByUid.
     */
    data class PageItemInfo(
        override val id: String,
        override val slug: String,
        val name: String,
        val icon: Image? = null,
        @DrawableRes
        val predefinedImageRes: Int? = null
    ) : SortableItem, Serializable

    data class Web(
        override val info: PageItemInfo,
        val url: String,
        val useExternalBrowser: Boolean
    ) : PageItem() {
        /**
         * Web, SingleCollection, CollectionDetails, Blocks and Navigation all report info.sortKey
         * as analyticId; only BuiltIn takes it as a constructor argument.
         */
        override val analyticId: String = info.sortKey
        override val analyticType: ResourceType = ResourceType.WEB
        override val action: String = Page.WEB_VIEW
    }

    data class SingleCollection(
        override val info: PageItemInfo,
        val bannersBlock: PageBlockType.Banners?,
        val filtersBlock: PageBlockType.Filters?,
        val collectionBlock: PageBlockType.CollectionBlock
    ) : PageItem() {
        override val analyticId: String = info.sortKey
        override val analyticType: ResourceType = ResourceType.COLLECTION
        override val action: String = Page.SINGLE_COLLECTION
    }

    data class CollectionDetails(
        override val info: PageItemInfo,
        val collectionItem: ShortCollectionItem
    ) : PageItem() {
        override val analyticId: String = info.sortKey
        override val analyticType: ResourceType = ResourceType.COLLECTION
        override val action: String = Page.COLLECTION_DETAILS
    }

    data class Blocks(
        override val info: PageItemInfo,
        val blocks: List<PageBlockItem>,
        val isMain: Boolean,
        val navigationPageId: String?
    ) : PageItem() {
        override val analyticId: String = info.sortKey
        override val analyticType: ResourceType = ResourceType.BLOCKS
        override val action: String = Page.BLOCKS_PAGE
    }

    data class Navigation(
        override val info: PageItemInfo,
        override val action: String = Page.NAVIGATION_PAGE,
        val subpages: List<PageItem>
    ) : PageItem() {
        override val analyticId: String = info.sortKey
        override val analyticType: ResourceType = ResourceType.NAVIGATION
    }

    data class BuiltIn(
        override val info: PageItemInfo,
        override val analyticId: String,
        override val action: String
    ) : PageItem() {
        override val analyticType: ResourceType = ResourceType.BUILT_IN
    }

    companion object {

        /**
         * A uid missing from this map, or a null uid, gives a built-in page from fromDto an empty
         * action string.
         */
        private val actionsByUid = mapOf(
            "main" to Page.BLOCKS_PAGE,
            "movies" to Page.MOVIES,
            "series" to Page.SERIES,
            "tv" to Page.TV,
            "epg" to Page.EPG,
            "radio" to Page.RADIO,
            "subscribe" to Page.SUBSCRIBE,
            "archive" to Page.ARCHIVE
        )

        /**
         * Uids absent here, such as "subscribe" or "archive", get a null predefinedImageRes.
         */
        private val iconResByUid = mapOf(
            "main" to R.drawable.ic_menu_promo,
            "epg" to R.drawable.ic_menu_epg,
            "tv" to R.drawable.ic_menu_live_tv,
            "radio" to R.drawable.ic_menu_radio,
            "movies" to R.drawable.ic_menu_movies,
            "series" to R.drawable.ic_menu_serials
        )

        /**
         * For the analytics id, the "page_" prefix is stripped from the start of slug. For
         * example, "page_movies" gives "movies", while a slug of exactly "page_" becomes blank and
         * falls back to id.
         */
        fun createBuiltIn(action: String, id: String, slug: String, name: String, @DrawableRes icon: Int?): BuiltIn {
            return BuiltIn(
                info = PageItemInfo(id, slug, name, predefinedImageRes = icon),
                analyticId = slug.removePrefix("page_").takeIf { it.isNotBlank() } ?: id,
                action = action
            )
        }

        /**
         * Returns null when the type is null or unrecognised. For navigation pages, children that
         * map to null are dropped and a null subpages list becomes empty. A single_collection_page
         * without a collection block throws instead of returning null.
         */
        fun fromDto(dto: PageDto): PageItem? {
            val info = PageItemInfo(
                id = dto.id,
                slug = dto.slug,
                name = dto.name.orEmpty(),
                icon = Image.fromDtos(dto.images),
                predefinedImageRes = iconResByUid[dto.uid]
            )

            // The elvis return leaves the function before any branch runs, so a DTO without a type
            // produces no item.
            return when (dto.type ?: return null) {
                "web_page" -> {
                    Web(
                        info = info,
                        url = dto.url.orEmpty(),
                        useExternalBrowser = dto.openInExternalBrowser ?: false
                    )
                }

                "built_in_page" -> {
                    BuiltIn(
                        info = info,
                        analyticId = dto.slug.takeIf { it.isNotBlank() } ?: dto.id,
                        action = actionsByUid[dto.uid].orEmpty()
                    )
                }

                "main_page", "content_page", "competition_page" -> {
                    // isMain is true for any main_page, and also for a content or competition page
                    // whose uid is "main"; it also decides whether createItems adds the vote
                    // offer.
                    val isMain = dto.uid == "main" || dto.type == "main_page"
                    val blocks = PageBlockItem.createItems(dto, addVoteOffer = isMain)
                    // Only the first block is inspected; the safe cast yields null when that block
                    // is another type or the list is empty.
                    val collectionBlock = blocks.firstOrNull()?.type as? PageBlockType.CollectionBlock
                    // A page made of a single collection block is shown as that collection's details
                    if (blocks.size == 1 && collectionBlock != null) {
                        CollectionDetails(
                            info = info,
                            collectionItem = collectionBlock.collectionItem
                        )
                    } else {
                        Blocks(
                            info = info,
                            blocks = blocks,
                            isMain = isMain,
                            navigationPageId = dto.navigationPageId
                        )
                    }
                }

                "single_collection_page" -> {
                    val blocks = PageBlockItem.createItems(dto, addVoteOffer = false)
                        .asSequence()
                        .map { it.type }

                    // Each filterIsInstance walks the sequence from the start again, re-running
                    // the map, and firstOrNull keeps only the first match of each type. A missing
                    // collection block throws IllegalStateException.
                    SingleCollection(
                        info = info,
                        bannersBlock = blocks.filterIsInstance<PageBlockType.Banners>().firstOrNull(),
                        filtersBlock = blocks.filterIsInstance<PageBlockType.Filters>().firstOrNull(),
                        collectionBlock = blocks.filterIsInstance<PageBlockType.CollectionBlock>().firstOrNull()
                            ?: error("CollectionBlock is required")
                    )
                }

                "navigation_page" -> Navigation(
                    info = info,
                    subpages = dto.subpages?.mapNotNull { fromDto(it) } ?: emptyList()
                )

                else -> null
            }
        }
    }
}

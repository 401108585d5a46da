/*
 * Builds a page's display items from its block DTOs, keeping only blocks PageBlockType can map and
 * optionally inserting a vote offer.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.BlockDto
import com.talnemex.v3.dto.PageDto
import java.io.Serializable

/**
 * Represents a single block with some data inside of a page
 */
data class PageBlockItem(
    val id: String?,
    val type: PageBlockType
) : Serializable {

    companion object {
        fun fromBlock(dto: BlockDto, pageId: String): PageBlockItem? =
            PageBlockType.createBlockType(dto, pageId)?.let { PageBlockItem(dto.id, it) }

        fun createItems(page: PageDto, addVoteOffer: Boolean): List<PageBlockItem> =
            (page.blocks?.mapNotNull { fromBlock(it, page.id) } ?: emptyList()
                    ).toMutableList().apply {
                // The offer goes after the first block only if some block survived and
                // addVoteOffer is set: [A, B] becomes [A, vote, B], and [A] becomes [A, vote].
                takeIf { isNotEmpty() }
                    .takeIf { addVoteOffer }
                    ?.run { PageBlockType.VoteOffer }
                    ?.let {
                        add(1, PageBlockItem("vote_offer", it))
                    }
            }
    }
}

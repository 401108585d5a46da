/*
 * Maps a news DTO into a sortable, identifiable item with a parsed publish date and prepared share
 * text. The identity is derived from the id, and the share text comes from the slug and the name.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.SortableItem
import com.talnemex.libcommonutils.DateUtils2
import com.talnemex.v3.dto.NewsDto
import com.talnemex.v3.utils.ContentSharingHelper
import java.util.Date

data class NewsDetailInfoItem(
        override val id: String,
        override val slug: String,
        val title: String,
        val publishedAt: Date?,
        val share: String
) : SortableItem, IdentifiableItem {
    /**
     * Computed from id in the constructor, so copy() with a new id also gets a matching identity.
     */
    override val identity: ContentIdentity = ContentIdentity.ofNews(id)

    companion object {
        fun fromDto(dto: NewsDto) = NewsDetailInfoItem(
                id = dto.id,
                title = dto.name,
                slug = dto.slug,
                publishedAt = DateUtils2.DateFormatter.parse(dto.publishedAt, null),
                share = ContentSharingHelper.getNewsShareText(dto.slug, dto.name)
        )
    }
}

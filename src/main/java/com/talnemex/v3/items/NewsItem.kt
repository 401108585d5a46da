/*
 * Builds a news list entry from a NewsDto, keeping its title, preview, publish date and whether it
 * can be played. Its identity is the news identity of the id.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.SortableItem
import com.talnemex.libcommonutils.DateUtils2
import com.talnemex.v3.dto.NewsDto
import java.util.Date

data class NewsItem(
    override val id: String,
    override val slug: String,
    val title: String,
    private val bodyHtml: String,
    val preview: Image?,
    val publishedAt: Date?,
    val isPlayable: Boolean
) : SortableItem, IdentifiableItem {

    override val identity = ContentIdentity.ofNews(id)

    companion object {
        // A missing preview falls back to the header image; isPlayable is true exactly when the
        // DTO has stream info.
        fun fromDto(dto: NewsDto): NewsItem = NewsItem(
            id = dto.id,
            slug = dto.slug,
            title = dto.name,
            bodyHtml = dto.body,
            preview = Image.createPreview(dto.images) ?: Image.createHeader(dto.images),
            publishedAt = DateUtils2.DateFormatter.parse(dto.publishedAt, null),
            isPlayable = dto.streamInfo != null
        )
    }
}

package com.talnemex.v3.items

import com.talnemex.difflist.SortableItem
import com.talnemex.libcommonutils.sntp.dateTimeFormatFromIsoToDate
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

    override val identity = ContentIdentity.news(id)

    companion object {
        fun fromDto(dto: NewsDto): NewsItem = NewsItem(
            id = dto.id,
            slug = dto.slug,
            title = dto.name,
            bodyHtml = dto.body,
            preview = Image.createPreview(dto.images) ?: Image.createHeader(dto.images),
            publishedAt = dto.publishedAt.dateTimeFormatFromIsoToDate(null),
            isPlayable = dto.streamInfo != null
        )
    }
}

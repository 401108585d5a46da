/*
 * Builds the detail view of one news article from a NewsDto, keeping the HTML body, header and
 * preview images, summary info and optional playback info. Its identity is the news identity of
 * the id.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.dto.NewsDto

data class NewsDetailsItem(
    override val id: String,
    val bodyHtml: String,
    val header: Image?,
    val preview: Image?,
    val info: NewsDetailInfoItem,
    val playableInfo: PlayableContentInfo?
) : Identifiable, IdentifiableItem, PlayableContentProvider {
    override val identity = ContentIdentity.ofNews(id)

    override val playableContentInfo: PlayableContentInfo? get() = playableInfo

    companion object {
        /**
         * When the DTO has no preview image, the header image is used as the preview, so preview
         * may equal header.
         */
        fun fromDto(dto: NewsDto) = NewsDetailsItem(
            id = dto.id,
            info = NewsDetailInfoItem.fromDto(dto),
            bodyHtml = dto.body,
            header = Image.createHeader(dto.images),
            preview = Image.createPreview(dto.images) ?: Image.createHeader(dto.images),
            playableInfo = PlayableContentInfo.fromNews(dto)
        )
    }
}

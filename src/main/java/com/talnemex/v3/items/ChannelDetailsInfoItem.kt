/*
 * Builds a sortable channel details model from its DTO through the single factory fromDto, turning
 * a missing description into an empty string and building the share text from the slug and name.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.SortableItem
import com.talnemex.v3.dto.ChannelDetailsDto
import com.talnemex.v3.utils.ContentSharingHelper

data class ChannelDetailsInfoItem(
    override val id: String,
    override val slug: String,
    val name: String,
    val descriptionHtml: String,
    val logo: Image?,
    val preview: Image?,
    val catchupPeriod: PeriodItem?,
    val share: String,
    private val dvbPosition: Int?
) : SortableItem {

    companion object {
        fun fromDto(dto: ChannelDetailsDto) = ChannelDetailsInfoItem(
            id = dto.id,
            slug = dto.slug,
            name = dto.name,
            descriptionHtml = dto.descriptionHtml.orEmpty(),
            logo = Image.createLogo(dto.images),
            preview = Image.createFromDto(dto.preview),
            catchupPeriod = dto.catchupAvailability
                ?.takeIf { it.available }
                ?.period
                ?.let { PeriodItem.fromDto(it) },
            share = ContentSharingHelper.getChannelShareText(dto.slug, dto.name),
            dvbPosition = dto.dvbPosition
        )
    }
}

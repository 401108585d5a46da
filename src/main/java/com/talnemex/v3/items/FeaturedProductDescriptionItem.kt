/*
 * Turns a product DTO into a description model that keeps the raw HTML strings and parses them
 * into styled text only when the header or description getters are read.
 */
package com.talnemex.v3.items

import android.text.Html
import com.talnemex.v3.dto.FeaturedProductDto
import java.io.Serializable

data class FeaturedProductDescriptionItem(
        val name: String,
        val headerHtml: String?,
        val descriptionHtml: String?,
        val fullDescriptionHtml: String?,
        val footer: FeaturedProductFooterItem?
) : Serializable {
    val description get() = parseHtml(descriptionHtml)
    val header get() = parseHtml(headerHtml)

    /**
     * Null or blank HTML yields null instead of an empty styled span.
     */
    private fun parseHtml(html: String?): CharSequence? = html?.takeIf { it.isNotBlank() }?.let { Html.fromHtml(it) }

    companion object {
        fun fromDto(dto: FeaturedProductDto): FeaturedProductDescriptionItem {
            val header = dto.pageDescriptionHeader?.takeIf { it.isNotBlank() }
            // The two descriptions swap priority: the short one prefers the page text and the full
            // one prefers the product text, and each falls back to the other.
            val shortDescription = dto.pageDescriptionHtml?.takeIf { it.isNotBlank() }
                    ?: dto.descriptionHtml?.takeIf { it.isNotBlank() }

            // A blank footer gives no footer item at all.
            val footer = dto.pageFooter?.takeIf { it.isNotBlank() }?.let { FeaturedProductFooterItem(it) }
            val fullDescription = dto.descriptionHtml?.takeIf { it.isNotBlank() }
                    ?: dto.pageDescriptionHtml?.takeIf { it.isNotBlank() }

            return FeaturedProductDescriptionItem(dto.name, header, shortDescription, fullDescription, footer)
        }
    }
}

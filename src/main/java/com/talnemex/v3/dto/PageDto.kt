package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

/**
 * type is one of navigation_page, built_in_page, main_page, content_page, competition_page,
 * web_page, single_collection_page and card_collection_page.
 */
class PageDto(
    val id: String,
    val uid: String?,
    val slug: String,
    val name: String?,
    @SerializedName("object")
    val type: String?,
    val images: List<ImageDto>?,
    val blocks: List<BlockDto>?,
    val subpages: List<PageDto>?,
    val url: String?,
    @SerializedName("open_in_external_browser")
    val openInExternalBrowser: Boolean?,
    @SerializedName("navigation_page_id")
    val navigationPageId: String?
)

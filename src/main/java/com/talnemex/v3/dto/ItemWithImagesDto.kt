/*
 * An optional name with optional images, as for studios.
 */
package com.talnemex.v3.dto

class ItemWithImagesDto(
    val name: String?,
    val images: List<ImageDto>?
)

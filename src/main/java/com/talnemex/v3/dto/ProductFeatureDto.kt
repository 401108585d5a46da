/*
 * Holds a product feature's name and its images, either of which may be absent.
 */
package com.talnemex.v3.dto

class ProductFeatureDto(
    val name: String?,
    val images: List<ImageDto>?
)

/*
 * Describes a radio station by id and number, with optional name, description, genres and images.
 */
package com.talnemex.v3.dto

class RadioStationDto(
    val id: String,
    val name: String?,
    val description: String?,
    val number: String,
    val genres: List<ItemWithNameDto>?,
    val images: List<ImageDto>?
)

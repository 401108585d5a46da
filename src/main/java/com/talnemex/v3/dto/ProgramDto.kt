/*
 * Describes a program parsed from JSON: its genres, production countries and year, cast, images
 * and type. Every property except the id is nullable.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class ProgramDto(
    val id: String,
    val genres: List<ItemWithNameDto>?,
    @SerializedName("production_countries")
    val countries: List<String>?,
    @SerializedName("production_year")
    val productionYear: Int?,
    @SerializedName("cast_members")
    val castMembers: List<CastMemberDto>?,
    val images: List<ImageDto>?,
    @SerializedName("program_type")
    val programType: ItemWithNameDto?
)

/*
 * Holds a program's descriptive metadata as a list item, with equality written by hand over all
 * nine fields. fromDto cleans the DTO on the way in: null lists become empty, blank genre names
 * and countries are dropped, actors, directors and writers come from CastMemberDto helpers, and
 * only images of type preview are kept.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.dto.CastMemberDto
import com.talnemex.v3.dto.ProgramDto

class ProgramInfoItem(
    override val id: String,
    val genres: List<String>,
    val countries: List<String>,
    val productionYear: Int?,
    val actors: List<String>,
    val directors: List<String>,
    val writers: List<String>,
    val preview: List<Image>,
    val programType: String?
) : Identifiable {

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is ProgramInfoItem -> id == other.id &&
                genres == other.genres &&
                countries == other.countries &&
                productionYear == other.productionYear &&
                actors == other.actors &&
                directors == other.directors &&
                writers == other.writers &&
                preview == other.preview &&
                programType == other.programType
        else -> false
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + genres.hashCode()
        result = 31 * result + countries.hashCode()
        // A null year hashes as 0, so null and a year of 0 share this term, while equals still
        // tells them apart.
        result = 31 * result + (productionYear ?: 0)
        result = 31 * result + actors.hashCode()
        result = 31 * result + directors.hashCode()
        result = 31 * result + writers.hashCode()
        result = 31 * result + preview.hashCode()
        result = 31 * result + (programType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ProgramInfoItem(id=$id, genres=$genres, countries=$countries, productionYear=$productionYear, " +
                "actors=$actors, directors=$directors, writers=$writers, preview=$preview, programType=$programType)"
    }

    companion object Factory {
        fun fromDto(dto: ProgramDto): ProgramInfoItem = ProgramInfoItem(
            id = dto.id,
            genres = dto.genres?.mapNotNull { genre -> genre.name?.takeIf { name -> name.isNotBlank() } }.orEmpty(),
            countries = dto.countries?.filterNotNull()?.filterNot { it.isBlank() }.orEmpty(),
            productionYear = dto.productionYear,
            actors = CastMemberDto.actors(dto.castMembers),
            directors = CastMemberDto.directors(dto.castMembers),
            writers = CastMemberDto.writers(dto.castMembers),
            preview = dto.images?.filter { it.type == "preview" }?.mapNotNull { Image.fromDtos(listOf(it)) }.orEmpty(),
            programType = dto.programType?.name
        )
    }
}

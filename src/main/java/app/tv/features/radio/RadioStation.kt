/*
 * Radio station model built from a RadioStationDto and identified by its id.
 */
package app.tv.features.radio

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.dto.RadioStationDto
import com.talnemex.v3.items.Image

data class RadioStation(
    override val id: String,
    val name: String,
    val description: String,
    private val number: String,
    val genres: List<String>,
    val logo: Image?
) : Identifiable {
    companion object {
        /**
         * Null name or description becomes an empty string, genres without a name are dropped, a
         * null genre list becomes empty, and number is copied unchanged.
         */
        fun fromDto(dto: RadioStationDto) =
            RadioStation(
                id = dto.id,
                name = dto.name ?: "",
                number = dto.number,
                description = dto.description ?: "",
                genres = dto.genres?.mapNotNull { it.name } ?: emptyList(),
                logo = Image.fromDtos(dto.images)
            )
    }
}

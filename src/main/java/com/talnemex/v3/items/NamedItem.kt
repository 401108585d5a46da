/*
 * An identifiable pair of id and display name. Its factory turns a null DTO name into an empty
 * string, so name is never null and equality compares it directly.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.dto.ItemWithNameDto
import java.io.Serializable

class NamedItem(
    override val id: String,
    val name: String
) : Identifiable, Serializable {
    companion object {
        /**
         * As a result, an empty name and a missing name cannot be told apart.
         */
        fun create(dto: ItemWithNameDto) = NamedItem(dto.id, dto.name ?: "")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NamedItem) return false

        return id == other.id &&
                name == other.name
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String = "NamedItem(id=$id, name=$name)"
}

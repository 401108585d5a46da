/*
 * Holds one filter chip's display data. It is identified by id, while equality and hash cover all
 * four fields, so two chips with the same id but a different icon or selection compare unequal.
 */
package com.talnemex.smartphone.features.filters.chips

import com.talnemex.difflist.Identifiable

class ChipItem(override val id: String, val name: String, val iconRes: Int?, val isSelected: Boolean) : Identifiable {

    override fun equals(other: Any?): Boolean {
        return this === other ||
                (other is ChipItem
                        && id == other.id
                        && name == other.name
                        && iconRes == other.iconRes
                        && isSelected == other.isSelected)
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        // A null icon adds 0 to the hash.
        result = 31 * result + (iconRes?.hashCode() ?: 0)
        // For example, two chips that differ only in isSelected get hashes that differ by exactly
        // 1.
        result = 31 * result + (if (isSelected) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ChipItem(id=$id, name=$name, iconRes=$iconRes, isSelected=$isSelected)"
    }
}

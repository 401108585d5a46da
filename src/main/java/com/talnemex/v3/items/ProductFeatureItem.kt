/*
 * Holds a product feature's name and icon, with value equality over both nullable fields. fromDto
 * maps a ProductFeatureDto and takes its icon through Image.createIcon.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.ProductFeatureDto
import java.io.Serializable

class ProductFeatureItem(
    val name: String?,
    val icon: Image?
) : Serializable {
    override fun equals(other: Any?): Boolean {
        return this === other || (other is ProductFeatureItem
                && name == other.name
                && icon == other.icon)
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, which keeps hashCode consistent with equals when either value
        // is absent.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (icon?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ProductFeatureItem(name=" + name + ", icon=" + icon + ")"
    }

    companion object {
        fun fromDto(dto: ProductFeatureDto) = ProductFeatureItem(
            name = dto.name,
            icon = Image.createIcon(dto.images)
        )
    }
}

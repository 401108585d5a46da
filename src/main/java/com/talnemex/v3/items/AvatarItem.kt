/*
 * Holds an avatar's id and image as a serializable, identifiable item that can be built from
 * nullable avatar data.
 */
package com.talnemex.v3.items

import com.talnemex.data.AvatarData
import com.talnemex.data.ImageData
import com.talnemex.difflist.Identifiable
import java.io.Serializable

data class AvatarItem(override val id: String, val image: ImageData) : Serializable, Identifiable {
    companion object {
        fun fromData(data: AvatarData?): AvatarItem? {
            val id = data?.id
            val image = data?.image

            // Yields null when the data itself is null or when either its id or its image is null,
            // so a built item always has both.
            return data?.let {
                if (id != null && image != null) {
                    return@let AvatarItem(id, image)
                } else null
            }
        }
    }
}

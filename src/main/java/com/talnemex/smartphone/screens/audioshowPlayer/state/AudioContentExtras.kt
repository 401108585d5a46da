/*
 * Holds extra data for one item: parent id, share text and content type. It converts this to and
 * from an Android Bundle under fixed string keys, storing the type by its enum name.
 */
package com.talnemex.smartphone.screens.audioshowPlayer.state

import android.os.Bundle

data class AudioContentExtras(
    val parentId: String? = null,
    val shareMessage: String? = null,
    val type: Type = Type.RADIO
) {

    enum class Type {
        RADIO,
        TV_CHANNEL,
        VOD,
        AOD
    }

    companion object {

        fun toBundle(extras: AudioContentExtras) = Bundle().apply {
            putString("shareMessage", extras.shareMessage)
            putString("parent_id", extras.parentId)
            putString("type", extras.type.name)
        }

        fun fromBundle(bundle: Bundle): AudioContentExtras {
            // A missing or null value comes back as an empty string, so a null shareMessage does
            // not survive a round trip.
            val shareMessage = bundle.getString("shareMessage", "")
            val parentId = bundle.getString("parent_id")
            val type = bundle.getString("type")
            // An absent type falls back to RADIO, but a name that matches no enum constant makes
            // valueOf throw IllegalArgumentException.
            val typeEnum = type?.let { Type.valueOf(it) } ?: Type.RADIO
            return AudioContentExtras(
                parentId = parentId,
                shareMessage = shareMessage,
                type = typeEnum
            )
        }
    }
}

/*
 * Chooses what an avatar shows (a web image, a bundled resource or a single letter) and records
 * whether it belongs to the current user.
 */
package com.talnemex.v3.items

import app.res.config.R
import com.talnemex.widgets.Image2

data class AvatarInfo(val image: AvatarImage, val currentUser: Boolean) {

    sealed class AvatarImage {
        data class Resource(val resource: Int) : AvatarImage()
        data class Letter(val letter: String) : AvatarImage()
        data class Web(val image: Image2) : AvatarImage()
    }

    companion object AvatarInfoFactory {
        /**
         * A non-null image wins over isNewUser. Otherwise the avatar uses the first character of
         * letterSource, so "abc" gives "a", and a null or empty source gives an empty letter.
         */
        fun create(image: Image2? = null,
                   currentUser: Boolean = false,
                   isNewUser: Boolean = false,
                   letterSource: String? = null): AvatarInfo =
            AvatarInfo(when {
                image != null -> AvatarImage.Web(image)
                isNewUser -> AvatarImage.Resource(R.drawable.ic_new_user_inset)
                else -> AvatarImage.Letter(letter = letterSource.orEmpty().take(1))
            }, currentUser)
    }
}

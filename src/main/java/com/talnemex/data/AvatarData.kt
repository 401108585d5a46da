/*
 * An avatar's id and image, both nullable. Java-serializable.
 */
package com.talnemex.data

import java.io.Serializable

class AvatarData(
    val id: String?,
    val image: ImageData?
) : Serializable

/*
 * A person's optional full name, read from full_name.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class PersonDto(
    @SerializedName("full_name")
    val fullName: String?
)

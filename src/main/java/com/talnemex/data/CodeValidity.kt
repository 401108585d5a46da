/*
 * A code check result, with Gson mapping the JSON field valid to isValid.
 */
package com.talnemex.data

import com.google.gson.annotations.SerializedName

class CodeValidity(
    @SerializedName("valid")
    val isValid: Boolean
)

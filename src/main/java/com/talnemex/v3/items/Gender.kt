/*
 * Maps gender codes to enum values and localized labels.
 */
package com.talnemex.v3.items

import android.content.Context
import app.res.config.StringIds
import java.io.Serializable

enum class Gender(val code: String) : Serializable {
    FEMALE("female"), MALE("male");

    /**
     * Returns null when no context is given.
     */
    fun getLocalizedName(context: Context?) = when (this) {
        FEMALE -> context?.getString(StringIds.female)
        MALE -> context?.getString(StringIds.male)
    }

    companion object {
        /**
         * Matching is case-sensitive, and a null or unknown code yields null.
         */
        fun fromCode(code: String?) = code?.let { values().firstOrNull { it.code == code } }
    }
}

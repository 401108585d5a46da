/*
 * Lists four age restriction levels, each tied to a string code, and resolves a localized name for
 * each level through string resources.
 */
package com.talnemex.v3.items

import android.content.Context
import app.res.config.StringIds
import java.io.Serializable

enum class ContentAgeRestriction(
    val code: String
) : Serializable {
    LITTLE_KIDS("little_kids"),
    OLDER_KIDS("older_kids"),
    TEENS("teens"),
    ADULT("adult");

    companion object {
        /**
         * Returns null for a null code or for a code that matches no constant, and the match is
         * exact, so "Teens" does not resolve to TEENS.
         */
        fun fromCode(code: String?) = code?.let { values().firstOrNull { it.code == code } }
    }

    /**
     * Returns null when no context is given, and otherwise looks up the string resource mapped to
     * this level.
     */
    fun getLocalizedName(context: Context?): String? {
        context ?: return null
        return if (this == LITTLE_KIDS) context.getString(StringIds.little_kids_restriction)
        else if (this == OLDER_KIDS) context.getString(StringIds.older_kids_restriction)
        else if (this == TEENS) context.getString(StringIds.teens_restriction)
        else if (this == ADULT) context.getString(StringIds.adult_restriction)
        else null
    }
}
